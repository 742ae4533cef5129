/*
 * Restarts the application over seeded preferences to test the upgrade steps that
 * MyApplication.onCreate chooses by the stored lastVersionCode. A fresh install gets course and
 * page counts and opens the first course. Last page ids are clamped below version 8. Old quiz
 * statuses are converted below version 15. The default night mode follows the dark_mode flag.
 * Every run ends with the current version stored.
 */
package com.welnevan.clb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import progress.ProgressStatus;
import progress.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    /** Clears the stored data, stores the given version and starts the app again. */
    private void restart(int lastVersionCode, Object... seed) {
        // Calling clear in the same editor as the puts is safe: on commit, SharedPreferences
        // applies clear before any put, whatever the call order.
        SharedPreferences.Editor editor = prefs.edit().clear();
        // A negative version stores none, which is how a fresh install is modeled.
        if (lastVersionCode >= 0) editor.putInt("lastVersionCode", lastVersionCode);
        // The seed is read as key and value pairs. Boolean values are stored as booleans and
        // anything else is cast to Integer, so a seed of odd length or with another value type
        // throws.
        for (int i = 0; i < seed.length; i += 2) {
            if (seed[i + 1] instanceof Boolean) editor.putBoolean((String) seed[i], (Boolean) seed[i + 1]);
            else editor.putInt((String) seed[i], (Integer) seed[i + 1]);
        }
        // commit writes the values synchronously, so onCreate sees them.
        editor.commit();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void freshInstallRunsEveryStepAndOpensTheFirstCourse() {
        restart(-1);
        // Every upgrade path ends with the version set to 68.
        assertEquals(68, prefs.getInt("lastVersionCode", -1));
        assertEquals(5, prefs.getInt("level0_course1_pagesCount", -1));
        int[] counts = {10, 14, 15};
        for (int level = 0; level < 3; level++) {
            // With the empty prefix, levels 0, 1 and 2 hold 10, 14 and 15 courses.
            assertEquals(counts[level], ProgressStore.getCourseCount(level, ctx, ""));
        }
        // Counts are stored only for levels 0 to 2; none is written for level 3.
        assertFalse(prefs.contains("level3_totalNumberOfCourses"));
        // The "more" prefix keeps its own counts: 9, 14 and 9.
        assertEquals(9, ProgressStore.getCourseCount(0, ctx, "more"));
        assertEquals(14, ProgressStore.getCourseCount(1, ctx, "more"));
        assertEquals(9, ProgressStore.getCourseCount(2, ctx, "more"));

        // Only course 0 of level 0 starts unlocked. Every course under "more" starts locked,
        // including the first of each level.
        assertEquals(ProgressStatus.CourseUnlocked, ProgressStore.getStatus(ctx, "", 0, 0));
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "", 0, 1));
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "", 1, 0));
        for (int level = 0; level < 3; level++) {
            assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "more", level, 0));
        }
    }

    @Test
    public void lastPageAboveFourIsClampedBeforeVersion8Only() {
        // Starting from version 7, a last page id of 7 is clamped down to 4.
        restart(7, "level0_course1_lastPageId", 7);
        assertEquals(4, prefs.getInt("level0_course1_lastPageId", -1));
        assertEquals(68, prefs.getInt("lastVersionCode", -1));

        // From version 8 the id stays at 7, and the step that stores pagesCount is skipped as
        // well.
        restart(8, "level0_course1_lastPageId", 7);
        assertEquals(7, prefs.getInt("level0_course1_lastPageId", -1));
        assertFalse(prefs.contains("level0_course1_pagesCount"));
    }

    @Test
    public void oldQuizStatusBecomesCompletedWithScoreResetBeforeVersion15Only() {
        restart(14, "level1_course3_status", 10000, "level1_course3_scoreGoodAnswersCount", 6,
                "level1_course3_lastQuestionId", 2, "level0_course2_status", 3000);
        // From version 14, a status of 10000 becomes 1000, the good answer count is reset to 0 and
        // the last question id is deleted.
        assertEquals(1000, prefs.getInt("level1_course3_status", -1));
        assertEquals(0, prefs.getInt("level1_course3_scoreGoodAnswersCount", -1));
        assertFalse(prefs.contains("level1_course3_lastQuestionId"));
        // A status of 3000 for another course comes through the same upgrade unchanged.
        assertEquals(3000, prefs.getInt("level0_course2_status", -1));
        // Steps below 12 did not run: course 0 of level 0 got no status.
        assertFalse(prefs.contains("level0_course0_status"));

        // From version 15 the same values are left as they are.
        restart(15, "level1_course3_status", 10000, "level1_course3_scoreGoodAnswersCount", 6);
        assertEquals(10000, prefs.getInt("level1_course3_status", -1));
        assertEquals(6, prefs.getInt("level1_course3_scoreGoodAnswersCount", -1));
    }

    @Test
    public void darkModeSetsNightModeOnlyWhenItDiffers() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Starting from MODE_NIGHT_NO, a stored dark_mode of true switches the default to
        // MODE_NIGHT_YES.
        restart(68, "dark_mode", true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A second restart with the flag still set leaves the mode at MODE_NIGHT_YES.
        restart(68, "dark_mode", true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // With no dark_mode stored, MODE_NIGHT_FOLLOW_SYSTEM ends up as MODE_NIGHT_NO, so a
        // missing flag counts as false.
        restart(68);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
