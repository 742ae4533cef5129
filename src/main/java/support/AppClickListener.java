package support;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import dialogs.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the store page of the tapped similar app. The mode is 0,
 * the similar apps list, the only one.
 */
public final class AppClickListener implements AdapterView.OnItemClickListener {
    /**
     * Store package of each app, by its icon asset.
     */
    public static final Map<String, String> PACKAGES = new HashMap<>();

    static {
        // Keys must match AppItem.assetPath exactly; a path not listed here gives a null package.
        PACKAGES.put("apps/bs.png", "com.welnevan.bs");
        PACKAGES.put("apps/bdrfr.png", "com.welnevan.bdrfr");
    }

    public final Activity activity;

    public AppClickListener(Activity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through the adapter, so each row object must be an AppItem.
        AppItem app = (AppItem) parent.getItemAtPosition(position);
        DialogUtils.openStorePage(activity, PACKAGES.get(app.assetPath));
    }
}
