/*
 * Covers favourite keys and the favourites screen. FavoritesHelper builds keys from category,
 * level, course, page and title joined by underscores, leaving out an empty category. The keys are
 * kept as a string set under the favorites preference. show seeds that set before building the
 * activity, list forces a layout so rows exist as children, and stored reads the set back after an
 * action. Removal goes through a confirm dialog; after the positive button the main looper is
 * idled so queued work finishes before the set and rows are checked.
 */
package com.welnevan.clb.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

import favorites.FavoritesHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private FavoritesActivity show(String... keys) {
        // With no keys nothing is written, so the activity sees the preferences as they already
        // are.
        if (keys.length > 0) {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .putStringSet("favorites", new HashSet<>(Arrays.asList(keys))).commit();
        }
        return Robolectric.buildActivity(FavoritesActivity.class).setup().get();
    }

    private ListView list(FavoritesActivity a) {
        ListView list = a.findViewById(R.id.lstFavorites);
        // Measuring and laying out at 480 by 800 makes the ListView create its rows, so getChildAt
        // returns them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private Set<String> stored() {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("favorites", null);
    }

    @Test
    public void keysLeaveOutAnEmptyCategory() {
        // An empty category gives four parts; "more" adds a fifth part at the front.
        assertEquals("1_2_3_Verbes", FavoritesHelper.favoriteKey("", 1, 2, 3, "Verbes"));
        assertEquals("more_1_2_3_Verbes", FavoritesHelper.favoriteKey("more", 1, 2, 3, "Verbes"));
        show("more_1_2_3_Verbes");
        assertTrue(FavoritesHelper.isFavorite(ctx, "more", 1, 2, 3, "Verbes"));
        // isFavorite looks up the key built from its arguments, so the empty-category key
        // 1_2_3_Verbes does not match the stored more_ key.
        assertFalse(FavoritesHelper.isFavorite(ctx, "", 1, 2, 3, "Verbes"));
    }

    @Test
    public void storedEntriesInBothFormsAreListedAndBadOnesSkipped() {
        // The first key has four parts and the second has five, and both are listed. "1_2_Court"
        // and "0_1_2_3_4_5" are skipped, which leaves two rows.
        FavoritesActivity a = show("0_1_2_Salutations", "more_3_0_4_Verbes", "1_2_Court", "0_1_2_3_4_5");
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.lblFavoriteTitle)).getText().toString());
        }
        // Each title shows the course title and then the page: page 2 of Salutations, page 4 of
        // Verbes. Row order follows the HashSet, so titles are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Salutations, page 2", "Verbes, page 4")), titles);
        // With rows present the empty label is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lblNoFavorite).getVisibility());
    }

    @Test
    public void emptyLabelShowsWithoutFavorites() {
        FavoritesActivity a = show();
        assertEquals(0, list(a).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lblNoFavorite).getVisibility());
    }

    @Test
    public void playOpensTheCourseAtThePage() {
        FavoritesActivity a = show("more_3_1_4_Verbes");
        // The key more_3_1_4_Verbes must open CourseActivity with category more, level 3, course 1
        // and page 4.
        list(a).getChildAt(0).findViewById(R.id.btnFavoritePlay).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("more", intent.getStringExtra("levelCategory"));
        assertEquals(3, intent.getIntExtra("levelId", -1));
        assertEquals(1, intent.getIntExtra("courseId", -1));
        assertEquals(4, intent.getIntExtra("pageId", -1));
    }

    @Test
    public void confirmedRemovalDropsTheKeyAndTheRow() {
        FavoritesActivity a = show("0_1_2_Salutations", "more_3_0_4_Verbes");
        ListView list = list(a);
        // HashSet order decides which row comes first, so the test records that row's title and
        // works out from it which key must remain.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.lblFavoriteTitle)).getText().toString();
        list.getChildAt(0).findViewById(R.id.btnFavoriteRemove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks the click queued on the main looper, so storage and the adapter
        // are updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        String kept = first.startsWith("Verbes") ? "0_1_2_Salutations" : "more_3_0_4_Verbes";
        assertEquals(new HashSet<>(Arrays.asList(kept)), stored());
        // Laying out again rebuilds the children from the updated adapter.
        list = list(a);
        assertEquals(1, list.getChildCount());
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.lblFavoriteTitle)).getText().toString().equals(first));
    }

    @Test
    public void cancelKeepsTheEntryAndUpReturns() {
        FavoritesActivity a = show("0_1_2_Salutations");
        list(a).getChildAt(0).findViewById(R.id.btnFavoriteRemove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The confirm message must name both the title and the page number.
        assertTrue(message, message.contains("Salutations") && message.contains("2"));
        // The negative button leaves both the stored set and the adapter unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, stored().size());
        assertEquals(1, list(a).getAdapter().getCount());
        assertTrue(a.onSupportNavigateUp());
        assertTrue(a.isFinishing());
    }

    @Test
    public void removalWithoutAStoredSetStillDropsTheRow() {
        FavoritesActivity a = show("0_1_2_Salutations");
        // Clearing every preference after loading leaves the row on screen with no stored set
        // behind it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
        list(a).getChildAt(0).findViewById(R.id.btnFavoriteRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removal then writes no set back, yet the row is still dropped from the adapter.
        assertEquals(null, stored());
        assertEquals(0, list(a).getAdapter().getCount());
    }
}
