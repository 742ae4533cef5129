/*
 * Wraps a list of page groups as CoursePages; CourseLoader passes a single group.
 */
package app.courses;

import java.util.ArrayList;

import content.CoursePages;

public final class CourseResult extends CoursePages {
    public CourseResult(ArrayList pages) {
        super(pages);
    }
}
