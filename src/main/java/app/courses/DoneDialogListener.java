/*
 * Handles a dialog button press. Kind 0 sets the ratingDone flag and opens the store page for a
 * fixed package name; any other kind sets sharingDone and shares the app. The button index passed
 * to onClick is ignored.
 */
package app.courses;

import android.content.DialogInterface;

import com.welnevan.clb.courses.CoursesActivity;

import common.AnalyticsLogger;
import dialogs.DialogUtils;

public final class DoneDialogListener implements DialogInterface.OnClickListener {
    public final CoursesActivity activity;
    public final int kind;

    public DoneDialogListener(CoursesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        final CoursesActivity act = this.activity;
        switch(kind)
        {
            case 0:
                AnalyticsLogger.setFlag(act, "ratingDone");
                DialogUtils.openStorePage(act, "com.welnevan.clb");
                break;
            default:
                AnalyticsLogger.setFlag(act, "sharingDone");
                DialogUtils.shareApp(act);
                break;
        }
    }
}
