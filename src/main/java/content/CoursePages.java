package content;

import java.util.ArrayList;

/**
 * The pages read from a course, quiz or index file.
 */
public class CoursePages {
    public final ArrayList<? extends PageGroup> pages;

    public CoursePages(ArrayList<? extends PageGroup> pages) {
        this.pages = pages;
    }

    public PageGroup getPage(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1.
        return pages.get(index);
    }
}
