/*
 * Lists the user's favorites, which are kept as a string set under "favorites" in the default
 * shared preferences. When the set has entries, the "no favorite" label is hidden and each entry
 * is passed to an ActionConsumer bound to this activity. Only after that is the adapter built over
 * items. If the set is absent or empty, the label stays visible and the list is empty.
 */
package com.welnevan.clb.favorites;

import app.rewards.ui.ActionConsumer;

import dialogs.DialogUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.welnevan.clb.R;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Set;

import favorites.FavoritesAdapter;

public class FavoritesActivity extends AppCompatActivity {

    /**
     * The list that the adapter displays. Nothing in this class adds to it directly.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_favorites);

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle(R.string.favorites_title);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.show();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Set<String> set = prefs.getStringSet("favorites", null);
        if (set != null && set.size() > 0) {
            DialogUtils.setVisible(this, findViewById(R.id.lblNoFavorite), false);
            // Runs before the adapter is created, so the adapter is handed items only after every
            // entry has been processed.
            set.forEach(new ActionConsumer(this, 2));
        }

        // Listing

        final FavoritesAdapter adapter = new FavoritesAdapter(this, items);
        ListView listView = (ListView)findViewById(R.id.lstFavorites);
        listView.setAdapter(adapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Retour transmis au gestionnaire de retour arrière
        getOnBackPressedDispatcher().onBackPressed();

        // Returning true tells the toolbar that the up arrow was handled as a back press.
        return true;
    }
}
