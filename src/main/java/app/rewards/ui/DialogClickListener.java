/*
 * Reacts to the button of a confirm dialog in one of two modes; the which argument is not checked.
 * Mode 0 opens the reward PDF for levelIndex from a RewardsActivity. It uses an external viewer
 * only once the contact form preference is set and an app can handle the intent; otherwise it
 * falls back to QuizLauncher.openReward. Any other mode starts RewardsActivity with the index as
 * the "levelId" extra and a slide transition.
 */
package app.rewards.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnevan.clb.rewards.RewardsActivity;

import androidx.preference.PreferenceManager;

import navigation.QuizLauncher;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final int levelIndex;

    public DialogClickListener(Activity activity, int levelIndex, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.levelIndex = levelIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final int levelId = this.levelIndex;
        switch (mode) {
            case 0: {
                RewardsActivity activity = (RewardsActivity) this.activity;
                // The flag defaults to false when absent, so until it is set every confirmation
                // goes to the in-app reward screen.
                boolean formFilled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rewards_contact_form_filled", false);

                if (formFilled) {
                    try {
                        String url = RewardsData.PDF_URLS[levelId];
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");

                        // A null result means no installed app handles viewing a PDF at that URL,
                        // so the in-app screen is used instead.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            QuizLauncher.openReward(activity, levelId);
                        }
                    } catch (Exception localException) {
                        QuizLauncher.openReward(activity, levelId);
                    }
                } else {
                    QuizLauncher.openReward(activity, levelId);
                }
                return;
            }
            default: {
                Intent intent = new Intent(this.activity, RewardsActivity.class);
                intent.putExtra("levelId", levelId);
                this.activity.startActivity(intent);
                // This is called right after startActivity so the slide animations replace the
                // default transition for this launch.
                this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
        }
    }
}
