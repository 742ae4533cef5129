package com.welnevan.clb.favorites;

import app.rewards.ui.ActionConsumer;

import dialogs.DialogUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.welnevan.clb.R;

import d0.w_2;

import h.I;
import h.j_2;

import j$.lang.Iterable$_EL;

import java.util.ArrayList;
import java.util.Set;

import listing.ItemListAdapter;

/**
 * Shows the saved favorites from the "favorites" string set.
 */
public class FavoritesActivity extends j_2 {

    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_favorites);

        I toolbar = this.t();
        if (toolbar != null) {
            toolbar.s0(R.string.favorites_title);
            toolbar.p0(true);
            toolbar.q0();
        }

        SharedPreferences prefs = w_2.a(this);
        // Null or empty means no favorites; the list then stays empty.
        final Set<String> set = prefs.getStringSet("favorites", null);
        if (set != null && set.size() > 0) {
            DialogUtils.setViewVisible(this, findViewById(R.id.lblNoFavorite), true);
            // Each stored entry is handed to ActionConsumer with this activity, which is expected
            // to fill items before the adapter is built.
            Iterable$_EL.forEach(set, new ActionConsumer(this, 2));
        }

        // Listing

        final ItemListAdapter adapter = new ItemListAdapter(this, items, 1);
        ListView listView = (ListView)findViewById(R.id.lstFavorites);
        listView.setAdapter(adapter);
    }

    @Override
    public final boolean B() {
        // Retour transmis au gestionnaire de retour arrière
        m().c();

        return true;
    }
}
