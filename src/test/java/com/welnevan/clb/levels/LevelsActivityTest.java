/*
 * Checks the levels screens: a first run opens the introduction, rows open course lists or the
 * more levels, and the action bar items open other screens. show sets introductionShown before
 * building, so the introduction is not started and does not take the first slot among the started
 * intents. tap clicks a row of lstLevels and returns the intent it started, and assertOpens
 * compares the target class name. LevelsActivity and LevelsMoreActivity are both handled as
 * LevelListActivity and share the lstLevels list.
 */
package com.welnevan.clb.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.contact.SimilarAppsActivity;
import com.welnevan.clb.courses.CoursesActivity;
import com.welnevan.clb.favorites.FavoritesActivity;
import com.welnevan.clb.introduction.IntroductionActivity;
import com.welnevan.clb.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import menu.LevelListActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private <T extends LevelListActivity> T show(Class<T> type) {
        // commit writes at once, so the flag is already set when setup reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("introductionShown", true).commit();
        return Robolectric.buildActivity(type).setup().get();
    }

    private Intent tap(LevelListActivity a, int position) {
        ListView list = a.findViewById(R.id.lstLevels);
        shadowOf(list).performItemClick(position);
        // Returns null when the tap started nothing, and assertOpens then fails with
        // NullPointerException.
        return shadowOf(a).getNextStartedActivity();
    }

    private void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void introductionOpensOverTheLevelsUntilShown() {
        // Without the flag, setup starts IntroductionActivity over the levels.
        LevelsActivity fresh = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        assertOpens(IntroductionActivity.class, shadowOf(fresh).getNextStartedActivity());
        // Once the flag is stored, setup starts nothing.
        assertNull(shadowOf(show(LevelsActivity.class)).getNextStartedActivity());
    }

    @Test
    public void levelsOpenTheirCourseListsAndTheFourthTheMoreLevels() {
        LevelsActivity a = show(LevelsActivity.class);
        // Four rows: positions 0 to 2 open course lists with an empty category, and position 3
        // opens the more levels instead.
        assertEquals(4, ((ListView) a.findViewById(R.id.lstLevels)).getAdapter().getCount());
        // Row 1 is titled Niveau 2 while its levelId is 1, so titles count from one and ids from
        // zero.
        assertEquals("Niveau 2", a.levels.get(1).title);
        Intent courses = tap(a, 1);
        assertOpens(CoursesActivity.class, courses);
        assertEquals("", courses.getStringExtra("levelCategory"));
        assertEquals(1, courses.getIntExtra("levelId", -1));
        assertOpens(LevelsMoreActivity.class, tap(a, 3));
    }

    @Test
    public void moreLevelsOpenTheMoreCourseLists() {
        // The more screen lists three levels under category more, and the level id is the row
        // position.
        LevelsMoreActivity a = show(LevelsMoreActivity.class);
        assertEquals(3, ((ListView) a.findViewById(R.id.lstLevels)).getAdapter().getCount());
        assertNotNull(((ImageView) a.findViewById(R.id.mascotLevelsMore)).getDrawable());
        Intent courses = tap(a, 2);
        assertEquals("more", courses.getStringExtra("levelCategory"));
        assertEquals(2, courses.getIntExtra("levelId", -1));
        // onPrevious must start LevelsActivity, not only finish.
        a.onPrevious(null);
        assertOpens(LevelsActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theActionBarOpensMenuFavoritesAndSimilarApps() {
        LevelsActivity a = show(LevelsActivity.class);
        // clickMenuItem goes through the options menu handler. Each item starts one screen, which
        // is read before the next click.
        shadowOf(a).clickMenuItem(R.id.action_menu);
        assertOpens(MenuActivity.class, shadowOf(a).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.action_favorites);
        assertOpens(FavoritesActivity.class, shadowOf(a).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.action_similar_apps);
        assertOpens(SimilarAppsActivity.class, shadowOf(a).getNextStartedActivity());
    }
}
