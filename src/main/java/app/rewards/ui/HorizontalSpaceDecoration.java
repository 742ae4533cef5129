/*
 * Sets equal left and right gaps of spacing pixels around every RecyclerView item, keeping the top
 * and bottom offsets from the superclass.
 */
package app.rewards.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    public final float spacing;

    public HorizontalSpaceDecoration(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast truncates the value, so a spacing of 12.7 gives 12 pixels.
        int valueInPixels = (int)(this.spacing);
        outRect.set(valueInPixels, outRect.top, valueInPixels, outRect.bottom);
    }
}
