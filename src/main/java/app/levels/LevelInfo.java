package app.levels;

/**
 * A favourite page, as its stored key gives it: category, level, course, page and course title.
 * Ids are kept as strings; the click listeners parse them with Integer.parseInt, which throws on
 * non-numeric text.
 */
public final class LevelInfo {
    public final String category;
    public final String levelId;
    public final String courseId;
    public final String pageId;
    public final String title;

    public LevelInfo(String category, String levelId, String courseId, String pageId, String title) {
        this.category = category;
        this.levelId = levelId;
        this.courseId = courseId;
        this.pageId = pageId;
        this.title = title;
    }
}
