/*
 * Parses one level's course index. loadCourse registers FieldSetter handlers for the id, title,
 * description and course tags, parses an index.xml whose folder depends on the section, and wraps
 * the collected course pairs in one PageGroup inside a CourseResult. The handlers write into the
 * public fields, which hold the entry currently being read.
 */
package app.courses;

import android.app.Activity;
import android.util.Pair;

import content.PageGroup;
import parsing.ActivityState;

import java.io.IOException;
import java.util.ArrayList;

public final class CourseLoader extends ActivityState {
    public final String section;

    public final int levelId;

    public final ArrayList<Pair<String, Pair<String, String>>> courses;

    public String courseId;
    public String courseTitle;
    public String courseDescription;

    public CourseLoader(Activity activity, String section, int levelId) {
        super(activity);

        this.courses = new ArrayList<Pair<String, Pair<String, String>>>();

        this.section = section;
        this.levelId = levelId;
    }

    public CourseResult loadCourse() throws IOException {
        // Handlers are registered on every call, and courses is never cleared, so a second
        // loadCourse call appends to the same list.
        super.addHandler("id", new FieldSetter(this, 0));
        super.addHandler("title", new FieldSetter(this, 1));
        super.addHandler("description", new FieldSetter(this, 2));
        super.addHandler("course", new FieldSetter(this, 3));

        // The "more" section keeps its courses under courses/3.
        String sectionDir = (section.equals("more")) ? "courses/3" : "courses";
        final Activity inActivity = (Activity) super.activity;
        // For example, section "more" with level 2 reads "courses/3/2/index.xml", while any other
        // section with level 2 reads "courses/2/index.xml".
        String path = sectionDir + "/" + levelId + "/index.xml";
        super.parse(inActivity, path);

        final ArrayList<PageGroup> groups = new ArrayList<PageGroup>();

        final PageGroup group = new PageGroup(null, null, courses);
        groups.add(group);
        final CourseResult result = new CourseResult(groups);
        return result;
    }
}
