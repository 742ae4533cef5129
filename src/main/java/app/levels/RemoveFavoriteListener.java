/*
 * Removes one favourite once the user confirms. It rebuilds the stored key from the category, ids
 * and title through FavoritesHelper.favoriteKey, drops that key from the "favorites" string set in
 * the default shared preferences, then removes the row at the captured position from the adapter
 * and invalidates it.
 */
package app.levels;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import favorites.FavoritesAdapter;
import favorites.FavoritesHelper;
import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class RemoveFavoriteListener implements DialogInterface.OnClickListener {
    public final FavoritesAdapter adapter;
    public final String category;
    public final int levelId;
    public final int courseId;
    public final int pageId;
    public final String title;
    public final int position;

    public RemoveFavoriteListener(FavoritesAdapter adapter, String category, int levelId,
                           int courseId, int pageId, String title, int position) {
        this.adapter = adapter;
        this.category = category;
        this.levelId = levelId;
        this.courseId = courseId;
        this.pageId = pageId;
        this.title = title;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final FavoritesAdapter ada = this.adapter;
        final Activity activity = ada.activity;

        final String category = this.category;
        final int pageId = this.pageId;
        final int courseId = this.courseId;
        final int levelId = this.levelId;
        final String title = this.title;

        // The key must match the saved entry exactly; otherwise remove finds nothing and the
        // stored set keeps the favourite while the row still disappears.
        final String key = FavoritesHelper.favoriteKey(category, levelId,
                courseId, pageId, title);

        final Set<String> oldSet = PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("favorites", null);

        if (oldSet != null) {
            // The set returned by getStringSet must not be modified in place, so a copy is edited
            // and written back instead.
            final Set<String> newSet = new HashSet<String>(oldSet);
            newSet.remove(key);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("favorites", newSet);
            // apply saves asynchronously; the list update below does not wait for it.
            editor.apply();
        }

        // The preferences and the list are updated independently, so the row is removed even when
        // no favourites set is stored.
        ada.items.remove(this.position);
        ada.notifyDataSetInvalidated();
    }
}
