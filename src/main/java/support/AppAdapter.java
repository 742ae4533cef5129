/*
 * Fills a list view with one row per AppItem, showing its icon, name and description. A row layout
 * is inflated only when the list passes no recycled view. The icon is fetched from AssetLoader by
 * the item's asset path every time a row is bound.
 */
package support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.clb.R;

import common.AssetLoader;

import java.util.List;

/**
 * Rows of the similar apps list: icon, name and description. The mode is 0,
 * the similar apps list, the only one.
 */
public final class AppAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<AppItem> apps;

    public AppAdapter(Activity activity, List<AppItem> apps, int mode) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id stays tied to an app only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout params suited to the
            // list without adding it, since the list view adds the row itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_similar_apps_row, parent, false);
        }
        AppItem app = apps.get(position);
        // The bitmap is loaded again for each bound row; nothing here caches it between calls.
        Bitmap icon = AssetLoader.loadAsset(activity, app.assetPath);
        // A missing icon leaves the image view empty.
        if (icon != null) ((ImageView) convertView.findViewById(R.id.imgAppIcon)).setImageBitmap(icon);
        ((TextView) convertView.findViewById(R.id.lblAppName)).setText(app.name);
        ((TextView) convertView.findViewById(R.id.lblAppDescription)).setText(app.description);
        // Whether recycled or newly inflated, this view is what the list shows at the position.
        return convertView;
    }
}
