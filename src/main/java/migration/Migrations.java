package migration;

import android.content.Context;

import progress.ProgressStatus;
import progress.ProgressStore;

/**
 * Stored-data steps of MyApplication's migration.
 */
public final class Migrations {

    private Migrations() {
    }

    /**
     * Opens course 0 of level 0 when it has no stored status, so a fresh install (or data from
     * before statuses were stored) can start; a stored status is kept.
     */
    public static void migrateAppData(Context ctx) {
        // Only -1 (no stored status) is replaced; a stored 0 (locked) or any other value is kept.
        if (ProgressStore.getInt(ctx, "", 0, 0, "status") == -1) {
            ProgressStore.setCourseValue(ctx, "", 0, 0, "status", ProgressStatus.CourseUnlocked.value);
        }
    }
}
