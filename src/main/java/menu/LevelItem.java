package menu;

/**
 * One entry of a level list: the category it belongs to, its texts, image and background colour.
 * A null subtitle leaves the subtitle line out.
 */
public final class LevelItem {
    public final String category;
    public final String title;
    public final String subtitle;
    /**
     * A drawable resource id, passed to setImageResource.
     */
    public final int imageRes;
    /**
     * A colour value, set directly as the row background; not a colour resource id.
     */
    public final int color;

    public LevelItem(String category, String title, String subtitle, int imageRes, int color) {
        this.category = category;
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.color = color;
    }
}
