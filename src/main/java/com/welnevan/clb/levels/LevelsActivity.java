/*
 * Main level menu, built on LevelListActivity by supplying its layout, an empty category, the
 * adapter and the entries. Three entries are numbered levels, and the fourth has no subtitle. A
 * click opens the course list for that level, except level id 3, which leads to the "more"
 * submenu. On first launch the introduction is shown over this menu until the introductionShown
 * flag is set.
 */
package com.welnevan.clb.levels;

import android.content.Intent;
import android.os.Bundle;

import com.welnevan.clb.R;
import com.welnevan.clb.introduction.IntroductionActivity;

import androidx.preference.PreferenceManager;

import navigation.QuizLauncher;

import menu.LevelItem;
import menu.LevelListActivity;
import menu.LevelsAdapter;

public class LevelsActivity extends LevelListActivity {

    @Override
    public final int layoutResId() {
        return R.layout.layout_levels;
    }

    @Override
    public final String category() {
        // The empty category is the value CoursesActivity.showRewardsProposal requires before it
        // considers a rewards offer.
        return "";
    }

    @Override
    public final LevelsAdapter createAdapter() {
        return new LevelsAdapter(this, levels);
    }

    @Override
    public final void onLevelClicked(int levelId) {
        // Level id 3 is not a course of its own. It opens the LevelsMoreActivity submenu instead.
        if (levelId == 3) {
            Intent intent = new Intent(this, LevelsMoreActivity.class);
            startActivity(intent);
        } else {
            QuizLauncher.openCourses(this, category(), levelId);
        }
    }

    @Override
    public final void loadLevels() {
        // The three numbered entries fill the shared levels_level string with 1, 2 and 3. Each
        // entry gets its own seed color.
        levels.add(new LevelItem("", String.format(getResources().getString(R.string.levels_level),
                1), getString(R.string.levels_level_1), R.drawable.levels_0, getResources().getColor(R.color.colorPrimarySeedL1, null)));
        levels.add(new LevelItem("", String.format(getResources().getString(R.string.levels_level),
                2), getString(R.string.levels_level_2), R.drawable.levels_1, getResources().getColor(R.color.colorPrimarySeedL2, null)));
        levels.add(new LevelItem("", String.format(getResources().getString(R.string.levels_level),
                3), getString(R.string.levels_level_3), R.drawable.levels_2, getResources().getColor(R.color.colorPrimarySeedL3, null)));
        levels.add(new LevelItem("", getString(R.string.levels_next_level_0), null, R.drawable.levels_3,
                getResources().getColor(R.color.colorPrimarySeedL4, null)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same flag name that IntroductionSwipeActivity.onEnd passes to AnalyticsLogger.setFlag,
        // so the introduction keeps opening until that screen is finished.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("introductionShown", false)) {
            Intent intent = new Intent(this, IntroductionActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
