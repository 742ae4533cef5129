/*
 * A Consumer called by the parser for one tag of a CourseLoader. Indexes 0 to 2 store the tag's
 * string as the id, title or description, and any other index closes an entry by appending it to
 * the loader's course list. The value must be a String, or the cast throws.
 */
package app.courses;

import android.util.Pair;

import java.util.List;
import java.util.function.Consumer;

public final class FieldSetter implements Consumer {
    public final CourseLoader owner;

    public final int index;

    public FieldSetter(CourseLoader owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void accept(Object inValue) {
        final int index = this.index;
        final String value = (String) inValue;
        switch(index)
        {
            case 0:
                this.owner.courseId = value;
                break;
            case 1:
                this.owner.courseTitle = value;
                break;
            case 2:
                this.owner.courseDescription = value;
                break;
            // The fields are not reset after an entry, so a course missing a tag reuses the value
            // from the course before it, or null for the first course.
            default:
                final CourseLoader loader = this.owner;
                final String courseId = loader.courseId;
                final String courseTitle = loader.courseTitle;
                final String courseDesc = loader.courseDescription;

                final Pair<String, String> courseDetails = new Pair<String, String>(
                        courseTitle, courseDesc);
                final Pair<String, Pair<String, String>> courseAndDetails = new Pair<String, Pair<String, String>>(
                        courseId, courseDetails);

                final List<Pair<String, Pair<String, String>>> courses = loader.courses;
                courses.add(courseAndDetails);
                break;
        }
    }
}
