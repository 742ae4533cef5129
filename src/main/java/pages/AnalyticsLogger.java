package pages;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

/**
 * Lays a page's views into a ConstraintLayout.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    /**
     * Replaces the layout's children by views (built by layout.LayoutBuilder), each below the one
     * before and centred across the width; a view still in another layout is moved.
     */
    public static void populate(ConstraintLayout layout, List views) {
        // Old children go first, so a repeated call does not keep them.
        layout.removeAllViews();
        int previous = ConstraintLayout.LayoutParams.PARENT_ID;
        for (Object item : views) {
            View view = (View) item;
            // A view can have only one parent; addView would throw for a view still attached
            // elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // topToBottom of the next view needs this view's id.
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            // The view must already have ConstraintLayout.LayoutParams, or this cast fails.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // The first view is pinned to the top of the layout.
            if (previous == ConstraintLayout.LayoutParams.PARENT_ID) {
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                // Each branch clears the other top constraint, so a view laid out before has only
                // one top constraint.
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            } else {
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = previous;
            }
            layout.addView(view, params);
            previous = view.getId();
        }
    }
}
