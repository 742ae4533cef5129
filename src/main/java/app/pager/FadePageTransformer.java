package app.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it slides away from the centre.
 */
public final class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Centred (0) is opaque, 0.5 away is half clear, and ±1 or beyond is fully clear.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
