/*
 * Robolectric unit tests for the progress store: how preference keys are built, how stored course
 * values and statuses are read back, and what the two migrations write. Every test shares the
 * app's default shared preferences, which are wiped before each test.
 */
package progress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import keys.KeyFormatter;
import migration.Migrations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressStoreTest {

    /**
     * The Robolectric application context; every store and migration call in these tests reads and
     * writes its default shared preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // commit() is synchronous, so the wipe is finished before the test body runs and no values
        // from an earlier test carry over.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
    }

    @Test
    public void keysOfCoursesLevelsAndTheMoreCategory() {
        assertEquals("level0_course1_lastPageId", KeyFormatter.keyFor(0, 1, "lastPageId"));
        // A course of -1 leaves out the course segment, which gives a key for the whole level.
        assertEquals("level3_totalNumberOfCourses", KeyFormatter.keyFor(3, -1, "totalNumberOfCourses"));
        assertEquals("more_level2_course0_status", KeyFormatter.keyFor("more", 2, 0, "status"));
        // An empty category adds no prefix, so the key matches the two-number form above.
        assertEquals("level2_course0_status", KeyFormatter.keyFor("", 2, 0, "status"));
    }

    @Test
    public void storedValuesStatusesAndCurrentStep() {
        // On an empty store, a missing int reads as -1 and a missing status reads as locked.
        assertEquals(-1, ProgressStore.getInt(ctx, "", 0, 0, "lastPageId"));
        assertEquals(-1, ProgressStore.getLastCompletedCourse(0, ctx, ""));
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "", 0, 0));

        ProgressStore.setCourseValue(ctx, "more", 1, 2, "status", ProgressStatus.QuizValidated.value);
        ProgressStore.setCourseValue(ctx, "more", 1, -1, "lastCompletedCourseId", 2);
        assertEquals(ProgressStatus.QuizValidated, ProgressStore.getStatus(ctx, "more", 1, 2));
        // The category is part of the key, so the value written under "more" does not change the
        // status stored under "".
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "", 1, 2));
        assertEquals(2, ProgressStore.getLastCompletedCourse(1, ctx, "more"));
        assertEquals(-1, ProgressStore.getLastCompletedCourse(1, ctx, ""));

        // An unknown stored value (the old quiz status) reads as locked.
        ProgressStore.setCourseValue(ctx, "", 0, 0, "status", 10000);
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "", 0, 0));
    }

    @Test
    public void migrateAppDataOpensTheFirstCourseOnlyWithoutAStatus() {
        // On an empty store, this migration unlocks level 0, course 0. The second call below shows
        // that an existing status is kept.
        Migrations.migrateAppData(ctx);
        assertEquals(ProgressStatus.CourseUnlocked, ProgressStore.getStatus(ctx, "", 0, 0));

        ProgressStore.setCourseValue(ctx, "", 0, 0, "status", ProgressStatus.QuizValidated.value);
        Migrations.migrateAppData(ctx);
        assertEquals(ProgressStatus.QuizValidated, ProgressStore.getStatus(ctx, "", 0, 0));
    }

    @Test
    public void migrateCoursesOpensANewMoreLevelOnlyOnceTheMoreLevelsAreReached() {
        // Level 1 gets its course count of 14, but its first course stays locked while no "more"
        // course is unlocked. After level 0, course 0 under "more" is unlocked, migrating level 2
        // unlocks that level's first course.
        KeyFormatter.migrateCourses(ctx, 1, 14);
        assertEquals(14, ProgressStore.getCourseCount(1, ctx, "more"));
        assertEquals(ProgressStatus.CourseLocked, ProgressStore.getStatus(ctx, "more", 1, 0));

        ProgressStore.setCourseValue(ctx, "more", 0, 0, "status", ProgressStatus.CourseUnlocked.value);
        KeyFormatter.migrateCourses(ctx, 2, 9);
        assertEquals(9, ProgressStore.getCourseCount(2, ctx, "more"));
        assertEquals(ProgressStatus.CourseUnlocked, ProgressStore.getStatus(ctx, "more", 2, 0));
    }
}
