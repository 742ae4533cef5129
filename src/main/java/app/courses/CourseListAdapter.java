/*
 * Backs a list of courses for one course id and level. Each row shows a title and subtitle taken
 * from its item pair, plus two progress panels filled from the shared ProgressStore. Rows are
 * recycled through a CourseViewHolder kept as the view's tag. For each row, getView asks the store
 * for the row's status. A locked course empties both bars; any other status puts page progress in
 * the locked panel and the answer score in the progress panel. Layout changes on the subtitle's
 * parent are posted to the UI thread through ViewUpdater.
 */
package app.courses;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnevan.clb.R;

import progress.ProgressStatus;
import progress.ProgressStore;
import ui.ViewUpdater;

import java.util.List;

public final class CourseListAdapter extends BaseAdapter {

    /*
     * Percentage of value in total; 0 when either is unknown (-1) or value exceeds total.
     */
	private static double percent(int value, int total) {
		double ret = 0;
		if (value != -1 && total != -1) {
			if (value <= total) {
				// Worked example: value 3 and total 4 give 0.75 * 100 = 75.0, and value equal to
				// total gives 100.0. Value 0 with total 0 passes both checks and yields 0.0 / 0,
				// which is NaN.
				ret = (((double) value) / total) * 100;
			}
		}
		return ret;
	}
    public final Activity activity;
    public final String courseId;
    public final int level;
    /**
     * Raw list; getView casts each element to a Pair of title and a Pair whose first member is the
     * subtitle, so any other element type throws ClassCastException on bind.
     */
    public final List items;
    public final ProgressStore courseStore;

    public CourseListAdapter(Activity activity, String courseId, int level,
                             List items) {
        super();
        this.activity = activity;
        this.courseId = courseId;
        this.level = level;
        this.items = items;
        this.courseStore = ProgressStore.getInstance();
    }

    /**
     * The cast applies before the multiplication, so the percentage is truncated to an int and
     * then scaled by 100. For example, 3 of 4 gives 75.0, then 75, then progress 7500. NaN from
     * percent(0, 0) casts to 0. The panel must contain an R.id.percent child, since its result is
     * used without a null check.
     */
    public static void setPercent(ConstraintLayout panel, int value, int total) {
        double ret = percent(value, total);
        ProgressBar prop = panel.findViewById(R.id.percent);
        prop.setProgress((int) ret * 100);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever items before a row are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CourseViewHolder holder;
        final Activity inActivity = this.activity;
        final int inLevel = this.level;
        // A null view means a fresh row: inflate it, look up its views once and cache them in the
        // holder through the tag. A recycled view reuses that holder, so every label and bar below
        // is set again for each position.
        if (view == null) {
            view = View.inflate(inActivity, R.layout.course_item, null);

            holder = new CourseViewHolder();

            holder.title = view.findViewById(R.id.title);
            holder.subtitle = view.findViewById(R.id.subtitle);

            holder.lockedPanel = view.findViewById(R.id.locked_panel);
            holder.progressPanel = view.findViewById(R.id.progress_panel);

            view.setTag(holder);

        } else {
            holder = (CourseViewHolder) view.getTag();
        }

        @SuppressWarnings("unchecked")
        final Pair<String, Pair<String, String>> item = (Pair<String, Pair<String, String>>) items
                .get(position);
        holder.title.setText(item.first);
        @SuppressWarnings("unchecked")
        final Pair<String, String> details = (Pair<String, String>) item.second;
        holder.subtitle.setText(details.first);
        // Both panels have a child with the same R.id.text id, looked up inside each panel
        // separately.
        final TextView lockedPanelText = holder.lockedPanel.findViewById(R.id.text);
        lockedPanelText.setText(R.string.course_locked);
        final TextView progressPanelText = holder.progressPanel.findViewById(R.id.text);
        progressPanelText.setText(R.string.course_resume);
        final View subtitle = holder.subtitle;
        final ConstraintLayout lockedPanel = holder.lockedPanel;
        final ConstraintLayout progressPanel = holder.progressPanel;
        final Context appContext = inActivity.getApplicationContext();
        final ProgressStore store = this.courseStore;
        // The store is keyed by course id, level and row position, so the position also serves as
        // the course index.
        if (store.getStatus(appContext, this.courseId, inLevel, position) == ProgressStatus.CourseLocked) {
            {
                // The parent is cast to ConstraintLayout, so any other parent type throws
                // ClassCastException. The update is skipped only when the subtitle has no parent.
                // Locked rows post ViewUpdater kind 0; all other rows post kind 2.
                final View parent1 = (View) subtitle.getParent();
                final ConstraintLayout layout = (ConstraintLayout) parent1;
                if (layout != null) {
                    final Runnable action = new ViewUpdater(layout, 0);
                    inActivity.runOnUiThread(action);
                }
            }
            // percent(0, 1) is 0, so both bars show empty for a locked course.
            setPercent(lockedPanel, 0, 1);
            setPercent(progressPanel, 0, 1);
        } else {
            {
                final View parent1 = (View) subtitle.getParent();
                final ConstraintLayout layout = (ConstraintLayout) parent1;
                if (layout != null) {
                    final Runnable action = new ViewUpdater(layout, 2);
                    inActivity.runOnUiThread(action);
                }
            }

            final Context appContext1 = inActivity.getApplicationContext();
            final String courseId = this.courseId;
            final int level = this.level;
            final ProgressStore courseStore = this.courseStore;

            // The stored value is raised by one before the division. For example, stored 4 with 10
            // pages gives 5 of 10, so 50.0. A stored -1 becomes 0, so it is no longer treated as
            // unknown; it just gives an empty bar.
            final int lastPageId = courseStore.getInt(appContext1, courseId, level, position, "lastPageId") + 1;
            final Context appContext2 = inActivity.getApplicationContext();
            final int level1 = this.level;
            final String courseId1 = this.courseId;
            final ProgressStore courseStore1 = this.courseStore;
            final int count = courseStore1.getInt(appContext2, courseId1, level1, position, "pagesCount");
            setPercent(lockedPanel, lastPageId, count);

            final Context appContext3 = inActivity.getApplicationContext();
            final int level2 = this.level;
            final int position2 = position;
            final String courseId2 = this.courseId;
            final ProgressStore courseStore2 = this.courseStore;
            final int correct = courseStore2.getInt(appContext3, courseId2, level2, position2, "scoreGoodAnswersCount");
            // If either count is -1, or correct exceeds questionsCount, the score bar shows 0.
            final int questionsCount = this.courseStore.getInt(appContext3, this.courseId, this.level, position, "scoreQuestionsCount");

            final Pair<Integer, Integer> pair = new Pair<Integer, Integer>(correct, questionsCount);
            int correct1 = pair.first;
            int questionsCount1 = pair.second;

            setPercent(progressPanel, correct1, questionsCount1);
        }
        return view;
    }
}
