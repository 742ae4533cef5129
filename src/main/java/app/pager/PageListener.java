/*
 * Lets a pager listener implement only onPageChanged: page selection is forwarded to it, and the
 * scroll callbacks do nothing by default.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public interface PageListener extends ViewPager.OnPageChangeListener {
    void onPageChanged(int page);

    @Override
    default void onPageSelected(int position) {
        onPageChanged(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
