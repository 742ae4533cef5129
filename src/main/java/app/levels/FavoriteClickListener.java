/*
 * Asks the user to confirm removing one favourite. On click it parses the page's ids, builds a
 * message from the title and page number, and shows an alert. The positive button runs a
 * RemoveFavoriteListener for this item and row; the negative button has no listener and only
 * closes the dialog.
 */
package app.levels;

import android.content.Context;
import android.view.View;

import com.welnevan.clb.R;

import androidx.appcompat.app.AlertDialog;
import favorites.FavoritesAdapter;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final LevelInfo info;
    public final int position;

    public FavoriteClickListener(FavoritesAdapter adapter, LevelInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final FavoritesAdapter inAdapter = this.adapter;

        Context context = inAdapter.activity;
        LevelInfo info = this.info;
        String category = info.category;
        // Parsing happens before the dialog is built, so a non-numeric id ends the click with an
        // exception and no dialog appears.
        int levelId = Integer.parseInt(info.levelId);
        int courseId = Integer.parseInt(info.courseId);
        int pageId = Integer.parseInt(info.pageId);

        final String messageFormat = context.getString(R.string.favorites_remove_message);
        final String title = info.title;
        // The format receives the title first, then the page number.
        final String favMessage = String.format(messageFormat, title, pageId);
        final String favTitle = context.getString(R.string.favorites_remove_title);

        // The position is the row index captured when this listener was made. The removal uses it
        // later, only if the user confirms.
        final RemoveFavoriteListener listener = new RemoveFavoriteListener(inAdapter, category,
                levelId,
                courseId, pageId, title, position);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(favTitle);
        builder.setMessage(favMessage);
        builder.setPositiveButton(R.string.labelDialog, listener);
        builder.setNegativeButton(R.string.labelCancel, null);
        builder.create().show();
    }
}
