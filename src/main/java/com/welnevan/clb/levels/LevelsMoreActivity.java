/*
 * Secondary level menu under the "more" category, built on LevelListActivity like the main menu.
 * All three entries share one seed color and have no subtitle. A mascot image is shown when its
 * asset loads, and onPrevious returns to the main menu. The "more" value is also what
 * CoursesActivity.onPrevious checks to route back here.
 */
package com.welnevan.clb.levels;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welnevan.clb.R;

import common.AssetLoader;

import app.courses.BitmapSetter;

import navigation.QuizLauncher;

import menu.LevelItem;
import menu.LevelListActivity;
import menu.LevelsAdapter;

public class LevelsMoreActivity extends LevelListActivity {

    @Override
    public final int layoutResId() {
        return R.layout.layout_levels_more;
    }

    @Override
    public final String category() {
        return "more";
    }

    @Override
    public final LevelsAdapter createAdapter() {
        return new LevelsAdapter(this, levels);
    }

    @Override
    public final void onLevelClicked(int levelId) {
        // Every entry here is a real level, so all clicks open its course list with the "more"
        // category.
        QuizLauncher.openCourses(this, category(), levelId);
    }

    @Override
    public final void loadLevels() {
        // Each entry carries category() so its course list is loaded under "more" rather than the
        // main category.
        levels.add(new LevelItem(category(), getString(R.string.levels_more_1), null, R.drawable.levels_3_1,
                getResources().getColor(R.color.colorPrimarySeedM, null)));
        levels.add(new LevelItem(category(), getString(R.string.levels_level_4), null, R.drawable.levels_3_2,
                getResources().getColor(R.color.colorPrimarySeedM, null)));
        levels.add(new LevelItem(category(), getString(R.string.levels_level_5), null, R.drawable.levels_3_3,
                getResources().getColor(R.color.colorPrimarySeedM, null)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap bitmap = AssetLoader.loadAsset(this, "mascot/courses_reading.png");
        if (bitmap != null) {
            ImageView imgMascot = (ImageView)findViewById(R.id.mascotLevelsMore);
            // A missing asset leaves the mascot view as the layout defines it.
            runOnUiThread(new BitmapSetter(imgMascot, bitmap, 1));
        }
    }

    public void onPrevious(View view) {
        // Goes back explicitly to LevelsActivity rather than relying on the back stack.
        Intent intent = new Intent(this, LevelsActivity.class);
        startActivity(intent);
    }
}
