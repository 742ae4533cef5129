/*
 * Shows a fixed list of two related apps, each built from an asset image path and two string
 * resources, in a ListView driven by AppAdapter, with row taps handled by AppClickListener; the
 * action bar gets a title and an up arrow that acts as back.
 */
package com.welnevan.clb.contact;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welnevan.clb.R;

import java.util.Arrays;
import java.util.List;

import support.AppAdapter;
import support.AppClickListener;
import support.AppItem;

public class SimilarAppsActivity extends AppCompatActivity{

    /**
     * Passed unchanged as the last argument to both the adapter and the click listener, so both
     * receive the same value.
     */
    public static final int DEFAULT_VALUE = 0;
    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through the back dispatcher so it behaves like the system back
        // action; returning true marks the event as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_similar_apps);
        ActionBar appBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and then title setup
        // is skipped.
        if (appBar != null){
            appBar.setTitle(R.string.title_similar_apps);
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.show();
        }
        // Arrays.asList gives a fixed-size list, so adding or removing entries later throws
        // UnsupportedOperationException.
        List<AppItem> apps = Arrays.asList(
                new AppItem("apps/bs.png", getString(R.string.similar_app_1_name), getString(R.string.similar_app_1_description)),
                new AppItem("apps/bdrfr.png", getString(R.string.similar_app_2_name), getString(R.string.similar_app_2_description)));
        AppAdapter adapter = new AppAdapter(this, apps, DEFAULT_VALUE);
        ListView listView = findViewById(R.id.lstApps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppClickListener(this,DEFAULT_VALUE));
    }
}
