/*
 * Checks the course list of a level: row contents, which courses open and which stay locked, how
 * often the rating prompt appears, and the error for an unreadable index. Each activity is built
 * from an intent carrying levelCategory and levelId. Taps go through the ListView shadow, and
 * started activities are read back from the activity shadow. The rating test keeps one controller
 * and sends it new intents, so whatever the activity counts across new intents, together with the
 * ratingDone preference, decides when the dialog appears.
 */
package com.welnevan.clb.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Intent level(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), CoursesActivity.class)
                .putExtra("levelCategory", "").putExtra("levelId", id);
    }

    @Test
    public void listsTheLevelsCoursesAndOpensAnOpenOne() {
        CoursesActivity a = Robolectric.buildActivity(CoursesActivity.class, level(0)).setup().get();
        ListView list = a.findViewById(R.id.lstCourses);
        // Level 0 lists ten courses. Rows are built straight from the adapter with getView, so no
        // layout pass is needed.
        assertEquals(10, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cours 1", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Les salutations", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("courseId", -1));
        // An opened course starts at page 0.
        assertEquals(0, opened.getIntExtra("pageId", -1));
    }

    @Test
    public void aLockedCourseStaysShut() {
        CoursesActivity a = Robolectric.buildActivity(CoursesActivity.class, level(0)).setup().get();
        ListView list = a.findViewById(R.id.lstCourses);
        // Course 1 of level 0 is locked: its row is drawn at alpha 0.4 and a tap starts nothing.
        assertEquals(0.4f, list.getAdapter().getView(1, null, list).getAlpha(), 0.01f);
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ratingPromptComesOnTheFirstAndEveryTenthReturnUntilDone() {
        ActivityController<CoursesActivity> c = Robolectric.buildActivity(CoursesActivity.class, level(1)).setup();
        List<Integer> shownOn = new ArrayList<>();
        // Over visits 1 to 11 the prompt shows on 1 and 11 only, the first return and ten returns
        // later. ShadowDialog is reset each time so getLatestDialog only sees a dialog from that
        // visit.
        for (int visit = 1; visit <= 11; visit++) {
            ShadowDialog.reset();
            c.newIntent(level(1));
            if (ShadowDialog.getLatestDialog() != null) shownOn.add(visit);
        }
        assertEquals(Arrays.asList(1, 11), shownOn);
        // commit writes synchronously, so the flag is in place before the next intents arrive.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("ratingDone", true).commit();
        ShadowDialog.reset();
        // Ten more returns, as many as lay between the two prompts above, must show no dialog once
        // ratingDone is set.
        for (int visit = 0; visit < 10; visit++) c.newIntent(level(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnreadableIndexShowsTheLoadingError() {
        // Level 7 has no readable course index, so setup ends with the loading error dialog.
        Robolectric.buildActivity(CoursesActivity.class, level(7)).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.listing_error_loading), message.getText().toString());
    }
}
