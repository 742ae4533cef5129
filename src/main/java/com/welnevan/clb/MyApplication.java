package com.welnevan.clb;

import keys.KeyFormatter;

import migration.Migrations;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import progress.ProgressStore;

import common.AnalyticsLogger;

/**
 * Runs once per process start, before any activity, so stored data is brought up to the current
 * layout before screens read it.
 */
public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Context appContext = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // -1 means no version was ever stored, which is below every threshold, so a fresh install
        // runs every migration step once.
        int lastSeen = prefs.getInt("lastVersionCode", -1);

        // Migration des préférences enregistrées par les versions précédentes
        if (lastSeen < 68) {
            if(lastSeen < 8) {
                // A stored last page above 4 is clamped to 4; -1 (never opened) is left untouched.
                int oldPage = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("level0_course1_lastPageId", -1);
                if (oldPage > 4) {
                    AnalyticsLogger.putInt(4, appContext, "level0_course1_lastPageId");
                }
                AnalyticsLogger.putInt(5, appContext, "level0_course1_pagesCount");
            }
            if(lastSeen < 12) {
                Migrations.migrateAppData(appContext);
            }
            if(lastSeen < 15) {
                ProgressStore.getInstance().setCourseCount(appContext, "", 0, 10);
                ProgressStore.getInstance().setCourseCount(appContext, "", 1, 14);
                ProgressStore.getInstance().setCourseCount(appContext, "", 2, 15);

                // On supprime les anciennes clés des questions de chaque cours
                for (int c = 0; c < 3; c++) {
                    // The loop bound is read after the setCourseCount calls above, so it uses the
                    // counts just written.
                    for (int i = 0; i < ProgressStore.getInstance().getCourseCount(c, appContext, ""); i++) {
                        AnalyticsLogger.remove(appContext, KeyFormatter.keyFor(c, i, "lastQuestionFirstTry"));
                        AnalyticsLogger.remove(appContext, KeyFormatter.keyFor(c, i, "lastQuestionId"));
                        // Un statut à 10000 passe à 1000
                        String status = KeyFormatter.keyFor(c, i, "status");
                        // Only an exact 10000 is rewritten; other values, and -1 for a missing
                        // key, are left unchanged.
                        if(PreferenceManager.getDefaultSharedPreferences(appContext).getInt(status, -1) == 10000) {
                            AnalyticsLogger.putInt(1000, appContext, status);
                            // Et on remet le score à zéro
                            AnalyticsLogger.putInt(0, appContext, KeyFormatter.keyFor(c, i, "scoreGoodAnswersCount"));
                        }
                    }
                }
            }
            if(lastSeen < 36) {
                ProgressStore.getInstance().setCourseCount(appContext, "", 3, 9);
                ProgressStore.getInstance().setCourseCount(appContext, "more", 0, 9);
            }
            if(lastSeen < 55) {
                AnalyticsLogger.remove(appContext, "level3_totalNumberOfCourses");
                KeyFormatter.migrateCourses(appContext, 1, 14);
            }
            if(lastSeen < 60) {
                KeyFormatter.migrateCourses(appContext, 2, 9);
            }
            // Written only after every step has run, so a crash mid-migration repeats the steps on
            // the next launch.
            AnalyticsLogger.putInt(68, appContext, "lastVersionCode");
        }
        // Appel seulement si le mode courant ne correspond pas à la préférence enregistrée
        Context context = getApplicationContext();
        String key = context.getString(R.string.preference_dark_mode_key);
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        int currentMode = AppCompatDelegate.getDefaultNightMode();
        // The mode is left alone only when the stored flag and the current mode agree: true with
        // MODE_NIGHT_YES, or false with MODE_NIGHT_NO. Any other mode value always sets it.
        if (!(enabled && currentMode == AppCompatDelegate.MODE_NIGHT_YES)
                && !(!enabled && currentMode == AppCompatDelegate.MODE_NIGHT_NO)) {
            AppCompatDelegate.setDefaultNightMode(
                    enabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
