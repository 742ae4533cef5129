/*
 * Tests the introduction screen and its slides, and the error dialogs shown when assets cannot be
 * read. Two nested subclasses return an AssetManager built by reflection with no asset paths, so
 * reads of the app's images or slides fail while the rest of each activity runs normally. The
 * slide test moves through the pages with onNextPage, onPreviousPage and direct setCurrentItem
 * calls, checking the index and button visibility. It then checks that tapping the last view of
 * the last page stores the introductionShown flag and opens the levels.
 */
package com.welnevan.clb.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import content.PageGroup;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Sees assets without the app's files, as if the images were missing. */
    public static class WithoutAssets extends IntroductionActivity {
        @Override
        public AssetManager getAssets() {
            // ReflectionHelpers calls AssetManager's hidden no-argument constructor. The new
            // manager has none of the app's paths, so the app's files are not found.
            return ReflectionHelpers.callConstructor(AssetManager.class);
        }
    }

    /** Sees assets without the app's files, as if the slides were missing. */
    public static class SlidesWithoutAssets extends IntroductionSwipeActivity {
        @Override
        public AssetManager getAssets() {
            return ReflectionHelpers.callConstructor(AssetManager.class);
        }
    }

    @Test
    public void showsTheImagesAndOpensTheSlides() {
        IntroductionActivity a = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        assertNotNull(((ImageView) a.findViewById(R.id.img0a)).getDrawable());
        assertNotNull(((ImageView) a.findViewById(R.id.img0b)).getDrawable());
        // onGo starts the slides and onOpenWarning starts a view intent. Each
        // getNextStartedActivity call consumes one of them in order.
        a.onGo(null);
        assertEquals(IntroductionSwipeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onOpenWarning(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void aMissingImageShowsTheErrorDialog() {
        // The subclass keeps the real layout; only the asset reads fail, which leads to the
        // home_error_loading message.
        Robolectric.buildActivity(WithoutAssets.class).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.home_error_loading), message.getText().toString());
    }

    @Test
    public void missingSlidesShowTheErrorAndTheButtonsStayHarmless() {
        IntroductionSwipeActivity a = Robolectric.buildActivity(SlidesWithoutAssets.class).setup().get();
        // Here the dialog title is checked rather than the message, through the appcompat
        // alertTitle id.
        assertEquals(ctx.getString(R.string.dialog_error), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // With no slides loaded, pages is empty, and the next and previous calls must return
        // without throwing.
        assertEquals(0, a.pages.size());
        a.onNextPage(null);
        a.onPreviousPage(null);
    }

    @Test
    public void slidesMoveOneAtATimeAndEndStoresTheFlag() {
        IntroductionSwipeActivity a = Robolectric.buildActivity(IntroductionSwipeActivity.class).setup().get();
        // Three slides, with indexes 0 to 2; the previous button is hidden on the first.
        assertEquals(3, a.pages.size());
        View previous = a.findViewById(R.id.btnPreviousPage);
        View next = a.findViewById(R.id.btnNextPage);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        a.onNextPage(null);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        // Moving the pager directly also updates currentPage and hides the next button, so the
        // activity follows page changes made by the pager itself, not only those from its buttons.
        a.viewPager.setCurrentItem(2);
        assertEquals(2, a.currentPage);
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Next on the last page changes nothing: both currentPage and the pager stay at 2.
        a.onNextPage(null);
        assertEquals(2, a.currentPage);
        assertEquals(2, a.viewPager.getCurrentItem());
        a.onPreviousPage(null);
        assertEquals(1, a.viewPager.getCurrentItem());

        // The last slide is a PageGroup, and the click on its last view is what ends the
        // introduction.
        PageGroup last = (PageGroup) a.pages.get(2);
        ((View) last.views.get(last.views.size() - 1)).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("introductionShown", false));
        assertEquals(LevelsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
