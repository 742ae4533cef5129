package app.levels;

/**
 * Ids are kept as strings; the click listeners parse them with Integer.parseInt, which throws on
 * non-numeric text.
 */
public final class LevelInfo {
    public final String name;
    public final String courseId;
    public final String levelId;
    public final String pageId;
    public final String description;

    public LevelInfo(String name, String courseId, String levelId, String pageId, String description) {
        this.name = name;
        this.courseId = courseId;
        this.levelId = levelId;
        this.pageId = pageId;
        this.description = description;
    }
}
