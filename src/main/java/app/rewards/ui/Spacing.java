package app.rewards.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class Spacing implements ViewPager2.PageTransformer {
    public final float size;

    public Spacing(float size) {
        this.size = size;
    }

    /** Pulls each page towards the shown one by size per page, so the neighbours show at the sides. */
    @Override
    public final void transformPage(View page, float position) {
        page.setTranslationX(-size * position);
    }
}
