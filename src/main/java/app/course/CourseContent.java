package app.course;

import java.util.ArrayList;

import content.CoursePages;

/**
 * Course pages plus the course type, unit, lesson and title used as progress and favorite keys.
 */
public final class CourseContent extends CoursePages {
    public final String courseId;
    public final int unitId;
    public final int lessonId;
    public final String title;

    public CourseContent(final String courseId, int unit, int lesson, String title, final ArrayList page) {
        super(page);
        this.courseId = courseId;
        this.unitId = unit;
        this.lessonId = lesson;
        this.title = title;
    }
}
