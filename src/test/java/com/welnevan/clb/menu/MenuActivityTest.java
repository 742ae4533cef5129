/*
 * Drives the main menu screen by clicking rows of its list and checking the intent each row
 * starts, or the dialog it raises. One test checks the row count and where rows 0, 2, 3 and 7
 * lead. Row 2's target depends on stored course progress, so that test seeds progress first. The
 * other test seeds preferences, confirms the erase dialog opened from row 6, and checks which keys
 * survive. Each test gets its own activity through the field initialisers, because JUnit builds a
 * new instance for every test method.
 */
package com.welnevan.clb.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;
import com.welnevan.clb.quiz.QuizActivity;
import com.welnevan.clb.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import progress.ProgressStatus;
import progress.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * The activity is created, started and resumed before either test body runs, so the list is
     * already populated when tap is first called.
     */
    private final MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();

    /**
     * Clicks a row through the shadow ListView, then takes the next started intent off
     * Robolectric's queue. Successive taps therefore each see only their own launch, and a tap
     * that starts nothing returns null.
     */
    private Intent tap(int position) {
        shadowOf((ListView) a.findViewById(R.id.menu_list_view)).performItemClick(position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals(8, ((ListView) a.findViewById(R.id.menu_list_view)).getAdapter().getCount());
        assertEquals(LevelsActivity.class.getName(), tap(0).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(3).getComponent().getClassName());
        // Level 1, course 2 of the empty category is marked unlocked, so row 2 starts the quiz
        // with those ids, as the two extras below assert.
        ProgressStore.setCourseValue(ctx, "", 1, 2, "status", ProgressStatus.CourseUnlocked.value);
        Intent quiz = tap(2);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("levelId", -1));
        assertEquals(2, quiz.getIntExtra("courseId", -1));
        // Row 7 starts no screen the test checks; the activity is expected to be finishing
        // afterwards.
        tap(7);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eraseAfterConfirmClearsProgressFlagsAndFavourites() {
        // Seeds a course status, the introduction flag, a key shaped like a favourite entry, and
        // the dark-mode setting. The dark-mode key must outlive the erase while the other three
        // must go.
        prefs.edit().putInt("level0_course3_status", 1000).putBoolean("introductionShown", true)
                .putBoolean("0_1_2_Bonjour", true).putBoolean(ctx.getString(R.string.preference_dark_mode_key), true).commit();
        tap(6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button's click before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("level0_course3_status"));
        assertFalse(prefs.contains("introductionShown"));
        assertFalse(prefs.contains("0_1_2_Bonjour"));
        assertTrue(prefs.getBoolean(ctx.getString(R.string.preference_dark_mode_key), false));
        // After the wipe, level 0 course 0 reads as unlocked and level 0 reports 10 courses, so
        // progress is reset to a playable start rather than left empty.
        assertEquals(ProgressStatus.CourseUnlocked, ProgressStore.getStatus(ctx, "", 0, 0));
        assertEquals(10, ProgressStore.getCourseCount(0, ctx, ""));
    }
}
