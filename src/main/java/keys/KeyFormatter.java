package keys;

import android.content.Context;

import progress.ProgressStatus;
import progress.ProgressStore;

/**
 * Preference keys of the stored progress, e.g. "level0_course1_lastPageId", "level3_totalNumberOfCourses"
 * for a level's own values (course -1) and "more_level0_course2_status" in the "more" category.
 */
public final class KeyFormatter {

    private KeyFormatter() {
    }

    /** Key of a value of the main category. */
    public static String keyFor(int level, int course, String key) {
        return keyFor("", level, course, key);
    }

    /** Key of a value of a category; any category but the main one ("") prefixes its name. */
    public static String keyFor(String category, int level, int course, String key) {
        // A null category counts as the main one.
        String prefix = (category == null || category.isEmpty()) ? "" : category + "_";
        // A negative course gives a level-wide key, e.g. (3, -1, "totalNumberOfCourses") gives
        // "level3_totalNumberOfCourses".
        if (course < 0) {
            return prefix + "level" + level + "_" + key;
        }
        return prefix + "level" + level + "_course" + course + "_" + key;
    }

    /**
     * Brings a "more" level added by an update into the stored progress: stores its course count
     * and, when the player already reached the "more" levels, opens its first course.
     */
    public static void migrateCourses(Context ctx, int level, int count) {
        ProgressStore.setCourseCount(ctx, "more", level, count);
        // Course 0 of "more" level 0 not locked means the "more" levels were reached; only a still
        // locked first course is opened, so any later status is kept.
        if (ProgressStore.getStatus(ctx, "more", 0, 0) != ProgressStatus.CourseLocked
                && ProgressStore.getStatus(ctx, "more", level, 0) == ProgressStatus.CourseLocked) {
            ProgressStore.setCourseValue(ctx, "more", level, 0, "status", ProgressStatus.CourseUnlocked.value);
        }
    }
}
