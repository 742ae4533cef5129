/*
 * Runs the Runnable action of the tapped menu entry. The entry is looked up by position in the
 * activity's menuItems list rather than through the adapter, so that list has to match the order
 * of the shown rows.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.welnevan.clb.menu.MenuActivity;

import menu.MenuItem;

/**
 * Runs the action of the tapped menu entry. mode is 3, the menu.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuActivity activity;
    public final int mode;

    public MenuItemClickListener(MenuActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MenuItem) activity.menuItems.get(position)).action.run();
    }
}
