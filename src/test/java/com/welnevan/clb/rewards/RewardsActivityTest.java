/*
 * Drives the rewards pager, where each page stands for a level. From ProgressStore data, each page
 * sets a title or summary, a summary colour and a circular progress value. Tapping a side page
 * scrolls to it. Tapping the shown page either explains which level to finish or asks consent and
 * then opens the document viewer. The progress helper sets up a three-course level with a given
 * last completed course. The last test checks RewardsData.isFinalItem directly.
 */
package com.welnevan.clb.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rewards.ui.RewardsData;

import com.welnevan.clb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import progress.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Level with three courses, of which the last completed is the given one. */
    private void progress(int level, int lastCompleted) {
        ProgressStore.setCourseCount(ctx, "", level, 3);
        // The last completed course id is stored with course index -1 next to the level's course
        // count of 3.
        ProgressStore.setCourseValue(ctx, "", level, -1, "lastCompletedCourseId", lastCompleted);
    }

    private RewardsActivity open(int level) {
        Intent intent = new Intent(ctx, RewardsActivity.class).putExtra("levelId", level);
        return Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
    }

    private static String text(RewardsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(RewardsActivity a, int position) {
        // The pager's first child is cast to the RecyclerView holding its pages.
        // findViewHolderForAdapterPosition returns null for a position not laid out, so only bound
        // pages can be tapped.
        RecyclerView list = (RecyclerView) a.pager.getChildAt(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensAtTheGivenLevelWithItsTitleOrSummary() {
        progress(1, 2);
        progress(2, 0);
        RewardsActivity a = open(1);
        // Level 1 has course 2 of 3 completed, so it is finished. Its page shows the title, the
        // open hint in teal and a full 10000 bar, and records a claim flag for level1 but not for
        // level2.
        assertEquals(1, a.pager.getCurrentItem());
        assertEquals(ctx.getString(R.string.rewards_title_2), text(a, R.id.resourceTitle));
        assertEquals(ctx.getString(R.string.tap_to_open_text), text(a, R.id.resourceSummary));
        assertEquals(ctx.getColor(R.color.teal_500), ((TextView) a.findViewById(R.id.resourceSummary)).getCurrentTextColor());
        assertEquals(10000, ((ProgressBar) a.findViewById(R.id.progressCircular)).getProgress());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("rewards_claim_level1", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("rewards_claim_level2", false));

        // A tap on the side page scrolls to it: unfinished, 1 of 3 courses done.
        tap(a, 2);
        // Level 2 has only course 0 of 3 done. The asserted 3300 rather than 3333 is a whole 33
        // percent times 100.
        assertEquals(2, a.currentPage);
        assertEquals(ctx.getString(R.string.rewards_summary_3), text(a, R.id.resourceTitle));
        assertEquals(ctx.getString(R.string.tap_to_see_text), text(a, R.id.resourceSummary));
        assertEquals(ctx.getColor(R.color.brown_500), ((TextView) a.findViewById(R.id.resourceSummary)).getCurrentTextColor());
        assertEquals(3300, ((ProgressBar) a.findViewById(R.id.progressCircular)).getProgress());

        // On the shown unfinished page it says which level to finish.
        tap(a, 2);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The hint is formatted with 3 for the page at index 2.
        assertEquals(ctx.getString(R.string.lesson_dialog_info, 3), message.getText().toString());
    }

    @Test
    public void tapOnTheShownFinishedPageAsksConsentThenOpensTheReward() {
        progress(0, 2);
        RewardsActivity a = open(0);
        assertEquals(ctx.getString(R.string.rewards_title_1), text(a, R.id.resourceTitle));
        // Level 0 is finished and its page is already shown, so the tap asks for consent instead
        // of scrolling.
        tap(a, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.user_consent_info), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts the viewer for the same level 0.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RewardsPDFViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("levelId", -1));
    }

    @Test
    public void aRecycledImageOpensThePositionItIsBoundTo() {
        RewardsActivity a = open(0);
        RecyclerView list = (RecyclerView) a.pager.getChildAt(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The holder laid out for position 0 is rebound to position 2. The click follows the
        // current binding, so page 2 becomes current.
        list.getAdapter().bindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertEquals(2, a.currentPage);
    }

    @Test
    public void onlyTheLastCourseCompletedFinishesALevel() {
        // With 3 courses, only a last completed course of 2 counts as final; 1 and 3 do not. Level
        // 1, given 14 courses and no last completed course in this test, is not final.
        progress(0, 1);
        assertFalse(RewardsData.isFinalItem(ctx, 0));
        progress(0, 2);
        assertTrue(RewardsData.isFinalItem(ctx, 0));
        progress(0, 3);
        assertFalse(RewardsData.isFinalItem(ctx, 0));
        ProgressStore.setCourseCount(ctx, "", 1, 14);
        assertFalse(RewardsData.isFinalItem(ctx, 1));
    }
}
