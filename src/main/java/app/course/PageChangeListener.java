/*
 * Routes a ViewPager page change by mode: mode 0 treats params as a CoursePager and steps it
 * toward the new position, while any other mode stores the position on an
 * IntroductionSwipeActivity and refreshes its buttons.
 */
package app.course;

import app.pager.PageListener;

import com.welnevan.clb.introduction.IntroductionSwipeActivity;

public final class PageChangeListener implements PageListener {
    public final int mode;
    public final Object params;

    public PageChangeListener(int mode, Object params) {
        this.mode = mode;
        this.params = params;
    }

    @Override
    public void onPageChanged(final int position) {
        switch (mode) {
            case 0: {
                // goNext and goPrevious each move one page with scrollPage false, and a position
                // equal to currentIndex does nothing.
                if (position > ((CoursePager) params).currentIndex) ((CoursePager) params).goNext(false);
                else if (position < ((CoursePager) params).currentIndex) ((CoursePager) params).goPrevious(false);
            }
            break;
            default: {
                ((IntroductionSwipeActivity) params).currentPage = position;
                ((IntroductionSwipeActivity) params).updateNavigationButtons();
            }
            break;
        }
    }
}
