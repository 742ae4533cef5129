package app.course;

import java.util.ArrayList;

import content.CoursePages;

/**
 * Course pages plus the level category, unit (level), lesson (course) and title used as progress
 * and favorite keys.
 */
public final class CourseContent extends CoursePages {
    public final String levelCategory;
    public final int unitId;
    public final int lessonId;
    public final String title;

    public CourseContent(final String levelCategory, int unit, int lesson, String title, final ArrayList page) {
        super(page);
        this.levelCategory = levelCategory;
        this.unitId = unit;
        this.lessonId = lesson;
        this.title = title;
    }
}
