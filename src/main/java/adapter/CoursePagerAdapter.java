/*
 * Supplies ViewPager pages built fresh for each position. A page is inflated from layoutRes, and
 * its pageContent ConstraintLayout is handed to AnalyticsLogger.populate with the views of the
 * PageGroup at that position. The page is then added to the container. The inflated view itself is
 * the page's key object, so destroyItem removes it and isViewFromObject matches by identity. Every
 * element of pages must be a PageGroup, because instantiateItem casts each one.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.welnevan.clb.R;

import content.PageGroup;
import pages.AnalyticsLogger;

import java.util.ArrayList;

/**
 * Shows each PageGroup's views in a page inflated from layoutRes, whose ConstraintLayout has the id
 * pageContent.
 */
public final class CoursePagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final ArrayList pages;
    public final int layoutRes;

    public CoursePagerAdapter(Activity activity, ArrayList pages, int layoutRes) {
        this.activity = activity;
        this.pages = pages;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with attachToRoot true would return the container instead of the page, so the
        // page is attached explicitly below.
        View page = activity.getLayoutInflater().inflate(layoutRes, container, false);
        AnalyticsLogger.populate((ConstraintLayout) page.findViewById(R.id.pageContent),
                ((PageGroup) pages.get(position)).views);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
