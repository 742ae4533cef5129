/*
 * Handles the button of a storage permission dialog in the PDF viewer; the which argument is not
 * checked. Mode 0 requests WRITE_EXTERNAL_STORAGE with request code 42, and the result comes back
 * through the activity's permission result callback. Any other mode only shows a dialog explaining
 * the permission.
 */
package app.rewards.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.welnevan.clb.R;
import com.welnevan.clb.rewards.RewardsPDFViewerActivity;

import dialogs.DialogUtils;

public final class PdfDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RewardsPDFViewerActivity activity;

    public PdfDialogClickListener(RewardsPDFViewerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RewardsPDFViewerActivity activity = this.activity;

        if (mode == 0) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permissions, 42);
        } else {
            DialogUtils.showDialog(activity,
                    R.string.permission_write_storage_title,
                    R.string.permission_write_storage_info);
        }
    }
}
