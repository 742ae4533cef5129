/*
 * Backs a ListView of LevelInfo rows and reuses recycled rows through a LevelViewHolder kept in
 * each row's tag. Because of this, findViewById runs only when a row is first inflated. Each bind
 * rewrites the title and replaces both click listeners, so a recycled row never keeps the previous
 * item's listeners. The remove listener gets this adapter, the item and its position; the play
 * listener gets the adapter and the item.
 */
package favorites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.levels.FavoriteClickListener;
import app.levels.LevelClickListener;
import app.levels.LevelInfo;
import app.levels.LevelViewHolder;

import com.welnevan.clb.R;

import java.util.List;

/**
 * Rows of the favorites list: course title and page, a remove button and a play button.
 */
public final class FavoritesAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<LevelInfo> items;

    public FavoritesAdapter(Activity activity, List<LevelInfo> items) {
        this.activity = activity;
        this.items = items;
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
        // Positions double as ids, so an item's id changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder;
        // A null convertView means no recycled row is available. The row is inflated unattached
        // because the list attaches the returned view itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_favorites_row, parent, false);
            holder = new LevelViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.lblFavoriteTitle);
            holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.btnFavoriteRemove);
            holder.playButton = (ImageButton) convertView.findViewById(R.id.btnFavoritePlay);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }
        LevelInfo info = items.get(position);
        holder.title.setText(activity.getString(R.string.favorites_row_title, info.title, info.pageId));
        holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, info, position));
        holder.playButton.setOnClickListener(new LevelClickListener(this, info));
        return convertView;
    }
}
