package app.course;

import parsing.ActivityState;
import parsing.MarkupState;

import layout.LayoutBuilder;

import content.PageGroup;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

/**
 * State filled in while parsing a lesson: pages is the finished list, while pageView and
 * pendingPages hold the page still being built until a "page" tag closes it.
 */
public final class CourseBuilder extends ActivityState {
    public final ArrayList<PageGroup> pages;
    public ArrayList<Pair<String, String>> pendingPages;
    public final MarkupState languageInfo;
    public final View.OnClickListener onClickListener;
    public String courseType;
    public LayoutBuilder pageView;
    public String language;
    public int unit;
    public int lesson;

    public CourseBuilder(final Activity activity, final View.OnClickListener onClickListener) {
        super(activity);
        this.pages = new ArrayList<>();
        this.pendingPages = new ArrayList<>();
        this.languageInfo = new MarkupState();
        this.onClickListener = onClickListener;
    }
}
