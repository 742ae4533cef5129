/*
 * Runs one of four dialog click actions chosen by the type code, with target holding the object
 * that action needs: a QuizActivity, an Activity, a WebView or an ActivityHolder. The clicked
 * button index is ignored, so every button of the dialog runs the same action.
 */
package app.quiz.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.welnevan.clb.R;
import com.welnevan.clb.quiz.QuizActivity;

import dialogs.DialogUtils;
import navigation.QuizLauncher;
import speech.ActivityHolder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Its runtime type must match type, since each case casts it without a check; a mismatch
     * throws ClassCastException.
     */
    public final Object target;
    private static final int TYPE_QUIZ_ERROR_RETRY = 0;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        switch (type) {
            case TYPE_QUIZ_ERROR_RETRY: {
                QuizActivity activity = (QuizActivity) target;
                CourseQuiz quiz = activity.quizSession.quiz;
                // Goes back to the course list of the running quiz's level category and level,
                // read from the activity's quiz session.
                QuizLauncher.openCourses(activity, quiz.levelCategory, quiz.levelId);
                break;
            }
            case 1:
                // Type 1 only shows a second dialog with the not-now title and message.
                DialogUtils.showDialog((Activity) target, R.string.rewards_proposal_not_now_title, R.string.rewards_proposal_not_now_message);
                break;
            case 2:
                ((WebView) target).reload();
                break;
            // Any type other than 0, 1 or 2 ends up here, so target must be an ActivityHolder for
            // those codes.
            default: {
                // start TTS install activity
                Activity activity = ((ActivityHolder) target).context;
                try {
                    Intent installIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task from the
                    // holder's activity.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    activity.startActivity(installIntent);
                } catch (Exception e) {
                    // show an error dialog when the install activity cannot be started
                    DialogUtils.showDialog(activity, R.string.tts_install_error_title, R.string.tts_install_error_message);
                }
                break;
            }
        }
    }
}
