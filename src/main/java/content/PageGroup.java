package content;

import java.util.List;

/**
 * One page: its views, its texts (for courses, (text, language) pairs) and extra items (the
 * course list's entries, a quiz page's answer).
 */
public final class PageGroup<T> {
    /**
     * views is what CoursePagerAdapter passes to pages.AnalyticsLogger.populate for the page.
     */
    public final List views;
    public final List texts;
    public final List<T> extras;

    public PageGroup(List views, List texts, List<T> extras) {
        this.views = views;
        this.texts = texts;
        this.extras = extras;
    }
}
