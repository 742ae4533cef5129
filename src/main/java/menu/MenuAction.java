package menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.contact.WhoAreWeActivity;
import com.welnevan.clb.levels.LevelsActivity;
import com.welnevan.clb.rewards.RewardsActivity;
import com.welnevan.clb.settings.SettingsActivity;

import dialogs.DialogUtils;

import migration.Migrations;

import navigation.QuizLauncher;

import progress.ProgressStatus;
import progress.ProgressStore;

import java.util.Arrays;
import java.util.List;

/**
 * What a menu entry does; index is the entry's position: 0 home, 1 check level, 2 quiz,
 * 3 notifications, 4 parameters, 5 info, 6 erase data, 7 quit.
 */
public final class MenuAction implements Runnable {
    public final Activity activity;
    public final int index;

    public MenuAction(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                activity.startActivity(new Intent(activity, LevelsActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, RewardsActivity.class));
                break;
            case 2:
                openFurthestQuiz();
                break;
            // Notifications and parameters both open the settings screen.
            case 3:
            case 4:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, WhoAreWeActivity.class));
                break;
            case 6:
                // Data is erased only from the positive button; cancel has a null listener and
                // only closes the dialog.
                DialogUtils.showConfirmDialog(activity, R.string.menu_erase_data, R.string.menu_erase_confirm,
                        R.string.menu_erase_go, R.string.cancel, (dialog, which) -> eraseData(activity), null);
                break;
            // Index 7, or any index not listed, closes every activity of this task's affinity.
            default:
                activity.finishAffinity();
                break;
        }
    }

    /**
     * Opens the quiz of the last course that is not locked, the main levels first and then the
     * "more" ones; course 0 of level 0 when all are locked.
     */
    public final void openFurthestQuiz() {
        String category = "";
        int level = 0;
        int course = 0;
        // Later matches overwrite earlier ones, so the last unlocked course wins, and "more" wins
        // over the main levels. For example, with main level 1 course 4 and "more" level 0 course
        // 2 both unlocked, "more" 0/2 is opened.
        for (String c : new String[] {"", "more"}) {
            for (int l = 0; l < 3; l++) {
                // An unset count is -1, so a level with no stored count adds no course.
                for (int i = 0; i < ProgressStore.getCourseCount(l, activity, c); i++) {
                    if (ProgressStore.getStatus(activity, c, l, i) != ProgressStatus.CourseLocked) {
                        category = c;
                        level = l;
                        course = i;
                    }
                }
            }
        }
        QuizLauncher.openExam(activity, category, level, course);
    }

    /**
     * Removes the stored progress, flags and favourites. The settings, the stored version and the
     * course counts stay; course 0 of level 0 is opened again as on a fresh install.
     */
    public static void eraseData(Context ctx) {
        // Keys kept through an erase. Keys ending in "_totalNumberOfCourses" are kept too.
        List<String> kept = Arrays.asList("lastVersionCode",
                ctx.getString(R.string.preference_notifications_enabled_key),
                ctx.getString(R.string.preference_notifications_time_hour_key),
                ctx.getString(R.string.preference_notifications_time_minute_key),
                ctx.getString(R.string.preference_notifications_time_exact_key),
                ctx.getString(R.string.preference_dark_mode_key),
                ctx.getString(R.string.preference_text_size_key));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // getAll gives the keys as they stood; the removals take effect together at apply.
        for (String key : prefs.getAll().keySet()) {
            if (!kept.contains(key) && !key.endsWith("_totalNumberOfCourses")) {
                editor.remove(key);
            }
        }
        editor.apply();
        // apply updates the in-memory preferences at once, so this sees course 0's status as unset
        // and unlocks it again.
        Migrations.migrateAppData(ctx);
    }
}
