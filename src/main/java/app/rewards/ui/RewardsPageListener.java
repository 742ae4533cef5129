/*
 * Acts as a ViewPager2 page callback in one of two roles, chosen by the constructor. Built with a
 * RewardsActivity (mode 0), it ignores scroll events and on page selection sets the title, hint
 * text and hint colour, updates the circular progress bar from ProgressStore, and stores the page
 * in activity.currentPage. ActionConsumer reads currentPage to tell a tap on the shown page from a
 * tap on another. Built with no argument (mode 1), it holds an ArrayList of callbacks and forwards
 * every event to each of them in list order.
 */
package app.rewards.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.welnevan.clb.R;
import com.welnevan.clb.rewards.RewardsActivity;

import progress.ProgressStore;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class RewardsPageListener extends ViewPager2.OnPageChangeCallback {
    public final int mode;
    /**
     * Holds the RewardsActivity in mode 0 and the callback list in mode 1; each method casts it
     * according to mode.
     */
    public final Object listeners;

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (mode) {
            case 1:
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.listeners) {
                        callback.onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    // The list's iterator throws ConcurrentModificationException if a callback
                    // changes the list during the loop, and it is rethrown as
                    // IllegalStateException with the original as its cause.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mode != 1) {
            return;
        }
        ArrayList<ViewPager2.OnPageChangeCallback> children = (ArrayList<ViewPager2.OnPageChangeCallback>)this.listeners;

        Iterator<ViewPager2.OnPageChangeCallback> iterator = children.iterator();
        try {
            while (iterator.hasNext())
                iterator.next().onPageScrolled(position, positionOffset, positionOffsetPixels);
        } catch (ConcurrentModificationException e) {
            throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (mode != 0) {
            try {
                for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.listeners) {
                    callback.onPageSelected(position);
                }
                return;
            } catch (ConcurrentModificationException e) {
                throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
            }
        }

        RewardsActivity activity = (RewardsActivity)listeners;
        TextView titleView = (TextView)activity.findViewById(R.id.resourceTitle);
        TextView summaryView = (TextView)activity.findViewById(R.id.resourceSummary);
        ConstraintLayout constraintLayout = (ConstraintLayout)activity.findViewById(R.id.resourceInfo);

        // Update Title and Summary
        boolean isFinal = RewardsData.isFinalItem(activity.getApplicationContext(), position);
        // A finished level shows its title here and any other level its summary; position must be
        // 0 to 2 to index these tables.
        titleView.setText(activity.getString(isFinal ? RewardsData.TITLE_RES_IDS[position] : RewardsData.SUMMARY_RES_IDS[position]));

        // A finished level gets the teal "tap to open" hint and others the brown "tap to see"
        // hint.
        summaryView.setText(isFinal ? R.string.tap_to_open_text : R.string.tap_to_see_text);
        summaryView.setTextColor(isFinal
                ? activity.getResources().getColor(R.color.teal_500, null)
                : activity.getResources().getColor(R.color.brown_500, null));

        // display progress bar
        int current = ProgressStore.getInstance().getLastCompletedCourse(
                position, activity.getApplicationContext(), "") + 1;
        // current counts finished courses as the last completed index plus one. For example, last
        // index 2 with 5 courses gives 3 of 5, activeProgress 60, and setProgress receives 6000.
        int totalSteps = ProgressStore.getInstance().getCourseCount(
                position, activity.getApplicationContext(), "");

        // When a count is -1 or current is greater than totalSteps, the bar is left at its
        // previous value.
        if (current != -1 && totalSteps != -1 && current <= totalSteps) {
            ProgressBar progressBar = (ProgressBar) constraintLayout.findViewById(R.id.progressCircular);
            int activeProgress = (int) (((double) current/totalSteps) * 100);
            progressBar.setProgress(activeProgress * 100);
        }

        // ActionConsumer compares taps against this stored page, so it is updated on every
        // selection, even when the progress bar is not.
        activity.currentPage = position;
    }

    /**
     * Mode 0: reacts only to page selection, updating this activity's views.
     */
    public RewardsPageListener(RewardsActivity listener) {
        super();

        this.mode = 0;
        this.listeners = listener;
    }

    /**
     * Mode 1: starts with an empty list sized for three callbacks and forwards every event to the
     * callbacks in it.
     */
    public RewardsPageListener() {
        super();
        this.mode = 1;
        this.listeners = new ArrayList<>(3);
    }
}
