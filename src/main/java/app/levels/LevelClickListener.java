/*
 * Opens a favourite page. On click it parses the level, course and page ids held in LevelInfo and
 * passes them, with the category and the adapter's activity, to QuizLauncher.openCourse.
 */
package app.levels;

import android.app.Activity;
import android.view.View;

import favorites.FavoritesAdapter;
import navigation.QuizLauncher;

public final class LevelClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final LevelInfo info;

    public LevelClickListener(FavoritesAdapter adapter, LevelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        final FavoritesAdapter adapter = this.adapter;

        final Activity context = adapter.activity;
        final LevelInfo item2 = this.info;
        final String category = item2.category;
        final int levelId = Integer.parseInt(item2.levelId);
        final int courseId = Integer.parseInt(item2.courseId);
        final int pageId = Integer.parseInt(item2.pageId);
        QuizLauncher.openCourse(context, category, levelId, courseId, pageId);
    }
}
