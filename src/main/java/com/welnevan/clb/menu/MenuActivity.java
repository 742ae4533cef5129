/*
 * Builds the app's menu screen. onCreate sets the layout and shows the action bar with a title and
 * an up arrow. It then fills menuItems with eight entries, each paired with a MenuAction that
 * carries its list position, and binds them to a ListView through MenuAdapter and
 * MenuItemClickListener.
 */
package com.welnevan.clb.menu;

import android.os.Bundle;
import android.widget.ListView;

import com.welnevan.clb.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ui.MenuAdapter;
import ui.MenuItemClickListener;

import menu.MenuAction;
import menu.MenuItem;

public class MenuActivity extends AppCompatActivity
{
    /**
     * Raw list holding the MenuItem entries in display order; it is filled once in onCreate and
     * handed to the adapter.
     */
    public final ArrayList menuItems;
    public final static int defaultIndex = 0;

    public MenuActivity()
    {
        menuItems = new ArrayList<>();
    }

    @Override
    public final boolean onSupportNavigateUp()
    {
        // The up arrow takes the same path as a system back press; returning true marks the
        // navigation as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, so title and up
        // arrow are set only when one exists.
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.activity_menu_label);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        // The number given to each MenuAction equals the entry's position in menuItems, from 0 for
        // the first to 7 for the last.
        menuItems.add(new MenuItem(R.drawable.ic_home, R.string.menu_home, false, false, new MenuAction(this, 0)));
        menuItems.add(new MenuItem(R.drawable.ic_check_list, R.string.menu_check_level, false,false, new MenuAction(this, 1)));
        menuItems.add(new MenuItem(R.drawable.ic_quiz, R.string.menu_quiz, false,false, new MenuAction(this, 2)));
        menuItems.add(new MenuItem(R.drawable.ic_schedule, R.string.menu_notifications, true, false, new MenuAction(this, 3)));
        menuItems.add(new MenuItem(R.drawable.ic_parameter, R.string.menu_parameters, false,false, new MenuAction(this, 4)));
        menuItems.add(new MenuItem(R.drawable.ic_info, R.string.menu_info, false,false, new MenuAction(this, 5)));
        menuItems.add(new MenuItem(R.drawable.ic_delete, R.string.menu_erase_data, true,true, new MenuAction(this, 6)));
        menuItems.add(new MenuItem(R.drawable.ic_exit, R.string.menu_quit, false,false, new MenuAction(this, 7)));

        ListView lv = findViewById(R.id.menu_list_view);
        lv.setAdapter(new MenuAdapter(this, menuItems, 2));
        lv.setOnItemClickListener(new MenuItemClickListener(this, 3));
    }
}
