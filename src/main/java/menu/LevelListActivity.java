package menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnevan.clb.R;
import com.welnevan.clb.contact.SimilarAppsActivity;
import com.welnevan.clb.favorites.FavoritesActivity;
import com.welnevan.clb.menu.MenuActivity;

import java.util.ArrayList;

/**
 * A screen listing levels: the subclass gives its layout, category and entries, and what a tap
 * does. The action bar opens the menu, the favourites and the similar apps.
 */
public abstract class LevelListActivity extends AppCompatActivity {
    public final ArrayList<LevelItem> levels = new ArrayList<>();

    public abstract int layoutResId();

    public abstract String category();

    public abstract LevelsAdapter createAdapter();

    /** Called with the tapped entry's position. */
    public abstract void onLevelClicked(int levelId);

    /** Fills levels, in display order. */
    public abstract void loadLevels();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId());
        // Levels are filled before createAdapter is called, so the adapter sees the full list.
        loadLevels();

        ListView listView = findViewById(R.id.lstLevels);
        listView.setAdapter(createAdapter());
        // The tapped row's position is passed as the level id, so the order loadLevels uses must
        // match the level ids.
        listView.setOnItemClickListener((parent, view, position, id) -> onLevelClicked(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.menu_levels, menu);
        return true;
    }

    // android.view.MenuItem is written out: this package has its own MenuItem.
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        Class<?> target;
        // Each known entry starts its screen on top of this one.
        if (item.getItemId() == R.id.action_menu) {
            target = MenuActivity.class;
        } else if (item.getItemId() == R.id.action_favorites) {
            target = FavoritesActivity.class;
        } else if (item.getItemId() == R.id.action_similar_apps) {
            target = SimilarAppsActivity.class;
        } else {
            // Any other item, such as home, goes to the superclass, which returns false when it
            // does not handle it.
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, target));
        return true;
    }
}
