package favorites;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Set;

/**
 * Keys of the "favorites" string set in the default preferences.
 */
public final class FavoritesHelper {

    private FavoritesHelper() {
    }

    /**
     * Builds "category_level_course_page_title"; an empty category is left out.
     */
    public static String favoriteKey(String category, int level, int course, int page, String title) {
        // Joined with _, e.g. ("more", 0, 2, 5, "Intro") gives "more_0_2_5_Intro".
        String key = level + "_" + course + "_" + page + "_" + title;
        return category.isEmpty() ? key : category + "_" + key;
    }

    /**
     * Whether the page is in the stored favorites.
     */
    public static boolean isFavorite(Context ctx, String category, int level, int course, int page, String title) {
        Set<String> set = PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("favorites", null);
        // A missing set means nothing is stored yet, so no page is a favorite.
        return set != null && set.contains(favoriteKey(category, level, course, page, title));
    }
}
