package common;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Stored flags and ints in the default preferences.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    /** Stores an int under the key. */
    public static void putInt(int value, Context ctx, String key) {
        // apply returns at once and writes to disk later; reads from the same preferences see the
        // change immediately.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    /** Removes the stored value of the key. */
    public static void remove(Context ctx, String key) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove(key).apply();
    }

    /** Stores true under the key; readers use getBoolean(key, false). */
    public static void setFlag(Context ctx, String key) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, true).apply();
    }
}
