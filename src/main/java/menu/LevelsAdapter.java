package menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.clb.R;

import java.util.List;

/**
 * Rows of a level list, each in its level's colour with its image, title and subtitle.
 */
public final class LevelsAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<LevelItem> levels;

    public LevelsAdapter(Activity activity, List<LevelItem> levels) {
        this.activity = activity;
        this.levels = levels;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by their position; the list has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused. Every field is set again below, so it keeps nothing from its
        // earlier item.
        if (view == null) {
            // With no parent, the root's own layout parameters are not applied.
            view = View.inflate(activity, R.layout.level_item, null);
        }
        LevelItem item = levels.get(position);
        view.setBackgroundColor(item.color);
        ((ImageView) view.findViewById(R.id.imgLevel)).setImageResource(item.imageRes);
        ((TextView) view.findViewById(R.id.lblLevelTitle)).setText(item.title);
        TextView subtitle = view.findViewById(R.id.lblLevelSubtitle);
        subtitle.setText(item.subtitle);
        // A null subtitle hides the line, so the row takes no space for it.
        subtitle.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
        return view;
    }
}
