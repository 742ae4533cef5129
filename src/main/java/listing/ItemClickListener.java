package listing;

import android.view.View;
import android.widget.AdapterView;

import com.welnevan.clb.courses.CoursesActivity;

import navigation.QuizLauncher;
import progress.ProgressStatus;
import progress.ProgressStore;

/**
 * Opens the tapped course of the list at its last page read; a locked course stays shut. Mode 1
 * is the course list.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity supplies the current level's category and id each time a course is tapped.
     */
    public final CoursesActivity activity;
    public final int mode;

    public ItemClickListener(CoursesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String category = activity.levelCategory;
        int level = activity.levelId;
        // A locked course ignores the tap; the status is read before the stored page.
        if (ProgressStore.getStatus(activity, category, level, position) == ProgressStatus.CourseLocked) {
            return;
        }
        // An unread course (-1) opens at its first page.
        int page = Math.max(0, ProgressStore.getInt(activity, category, level, position, "lastPageId"));
        QuizLauncher.openCourse(activity, category, level, position, page);
    }
}
