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
 * pageTexts hold the page still being built until a "page" tag closes it.
 */
public final class CourseBuilder extends ActivityState {
    public final ArrayList<PageGroup> pages;
    public ArrayList<Pair<String, String>> pageTexts;
    public final MarkupState formatter;
    public final View.OnClickListener onClickListener;
    public String levelCategory;
    public LayoutBuilder pageView;
    public String title;
    public int unit;
    public int lesson;

    public CourseBuilder(final Activity activity, final View.OnClickListener onClickListener) {
        super(activity);
        this.pages = new ArrayList<>();
        this.pageTexts = new ArrayList<>();
        this.formatter = new MarkupState();
        this.onClickListener = onClickListener;
    }
}
