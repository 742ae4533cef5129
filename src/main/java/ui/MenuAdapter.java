/*
 * Binds MenuItem entries to menu rows, setting each row's icon and label from resource ids. The
 * label is colored by whether the item is destructive, and a separator is shown only when the item
 * starts a new group. The list hands rows back for reuse.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.clb.R;

import java.util.List;

import menu.MenuItem;

/**
 * Rows of the menu screen: icon and label, a separator above an entry that starts a group, and
 * the destructive entry's label in the wrong-answer red. mode is 2, the menu.
 */
public final class MenuAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<MenuItem> items;
    public final int mode;

    public MenuAdapter(Activity activity, List<MenuItem> items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with a null parent, so the list supplies the row's layout params rather
            // than the root element of the XML.
            view = View.inflate(activity, R.layout.menu_item, null);
        }
        MenuItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imgMenuIcon)).setImageResource(item.iconRes);
        TextView label = view.findViewById(R.id.lblMenuLabel);
        label.setText(item.labelRes);
        // The color is set on every bind, not only at inflation, because a reused row may still
        // carry the red of a destructive entry from another position.
        label.setTextColor(activity.getColor(item.destructive ? R.color.colorWrongAnswer : R.color.colorMenuText));
        // The separator is set to GONE explicitly for the same reason: a reused row could still
        // show the separator of an earlier group start.
        view.findViewById(R.id.menuSeparator).setVisibility(item.newGroup ? View.VISIBLE : View.GONE);
        return view;
    }
}
