package progress;

import android.content.Context;

import androidx.preference.PreferenceManager;

import keys.KeyFormatter;

/**
 * Progress of levels and courses, one int per key in the default preferences. Course -1 stands
 * for the level itself.
 */
public final class ProgressStore {

    private static final ProgressStore INSTANCE = new ProgressStore();

    private ProgressStore() {
    }

    public static ProgressStore getInstance() {
        return INSTANCE;
    }

    /** Stores the number of courses of a level. */
    public static void setCourseCount(Context ctx, String category, int level, int count) {
        // Stored under course -1, the level's own entry.
        setCourseValue(ctx, category, level, -1, "totalNumberOfCourses", count);
    }

    /** Number of courses of a level, -1 when unset. */
    public static int getCourseCount(int level, Context ctx, String category) {
        return getInt(ctx, category, level, -1, "totalNumberOfCourses");
    }

    /** One stored int of a course, -1 when unset. */
    public static int getInt(Context ctx, String category, int level, int course, String key) {
        // -1 is the default, so a stored -1 reads the same as an unset key.
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getInt(KeyFormatter.keyFor(category, level, course, key), -1);
    }

    public static void setCourseValue(Context ctx, String category, int level, int course, String key, int value) {
        // apply updates the in-memory value at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt(KeyFormatter.keyFor(category, level, course, key), value).apply();
    }

    /** Status of a course; unset or unknown values are CourseLocked. */
    public static ProgressStatus getStatus(Context ctx, String category, int level, int course) {
        int value = getInt(ctx, category, level, course, "status");
        // Only exact matches count; any other stored int reads as CourseLocked.
        for (ProgressStatus status : ProgressStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        return ProgressStatus.CourseLocked;
    }

    /** Last completed course of a level, -1 when none. */
    public static int getLastCompletedCourse(int level, Context ctx, String category) {
        return getInt(ctx, category, level, -1, "lastCompletedCourseId");
    }
}
