package dialogs;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;

/**
 * Dialogs, view state and outside links shared by the screens.
 */
public final class DialogUtils {

    /** Text sizes in sp, indexed by getTextSizeIndex: small, normal, large. */
    public static final int[] titleSizes = {22, 26, 30};
    /**
     * All six arrays keep three entries in the same order, since one index from getTextSizeIndex
     * picks from each.
     */
    public static final int[] subtitleSizes = {18, 21, 24};
    public static final int[] paragraphSizes = {14, 17, 20};
    public static final int[] textSizes = {15, 18, 21};
    public static final int[] answerSizes = {14, 17, 20};
    public static final int[] hintSizes = {12, 14, 16};

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/example.page";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private DialogUtils() {
    }

    /** The chosen text size (preference text_size, "0" to "2"), 1 when unset. */
    public static int getTextSizeIndex(Context ctx) {
        // Stored as a string; a stored value that is not a number throws NumberFormatException.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(ctx.getString(R.string.preference_text_size_key), "1"));
    }

    public static void showMessage(Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A message under the error title. */
    public static void showMessage(Context ctx, String message) {
        showMessage(ctx, ctx.getString(R.string.dialog_error_title), message);
    }

    public static void showDialog(Context ctx, int titleRes, int messageRes) {
        showMessage(ctx, ctx.getString(titleRes), ctx.getString(messageRes));
    }

    /** A question with two buttons; a null listener just closes the dialog. */
    public static void showConfirmDialog(Context ctx, int titleRes, int messageRes, int positiveRes, int negativeRes,
                                         DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(ctx)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, onPositive)
                .setNegativeButton(negativeRes, onNegative)
                .show();
    }

    /** Shows the view, or hides it keeping its place. */
    public static void setVisible(Activity a, View view, boolean visible) {
        // runOnUiThread runs at once on the UI thread and posts from any other, so callers need
        // not be on it.
        a.runOnUiThread(() -> view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
    }

    /** Shows the view, or hides it: gone frees its place, otherwise it keeps it. */
    public static void setVisible(Activity a, int viewId, boolean visible, boolean gone) {
        // Looked up on the calling thread; only the visibility change moves to the UI thread.
        final View view = a.findViewById(viewId);
        final int hidden = gone ? View.GONE : View.INVISIBLE;
        a.runOnUiThread(() -> view.setVisibility(visible ? View.VISIBLE : hidden));
    }

    /** Enables the view; a disabled view is dimmed when dim is set, hidden otherwise. */
    public static void setEnabled(Activity a, int viewId, boolean enabled, boolean dim) {
        final View view = a.findViewById(viewId);
        a.runOnUiThread(() -> {
            view.setEnabled(enabled);
            if (dim) {
                // 0.4 alpha dims without hiding; the view keeps its place and, being disabled,
                // takes no clicks.
                view.setAlpha(enabled ? 1f : 0.4f);
            } else {
                // Not dimmed: a disabled view is hidden but keeps its place in the layout.
                view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public static void openUrl(Context ctx, String url) {
        // Throws ActivityNotFoundException when nothing can open the address; openStorePage relies
        // on that.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The app's Facebook page, in the Facebook app when installed, else in the browser. */
    public static void openFacebook(Context ctx) {
        String url = FACEBOOK_PAGE;
        try {
            // Throws NameNotFoundException when the package is not installed, leaving the web
            // address in url.
            ctx.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            url = "fb://facewebmodal/f?href=" + FACEBOOK_PAGE;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the browser opens the page
        }
        openUrl(ctx, url);
    }

    /** The store page of a package, in the store app when there is one, else in the browser. */
    public static void openStorePage(Context ctx, String packageName) {
        try {
            // The market scheme goes first; with no app to handle it, the web store page opens
            // instead.
            openUrl(ctx, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openUrl(ctx, STORE_PAGE + packageName);
        }
    }

    /** Shares a message with this app's store link. */
    public static void shareApp(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                ctx.getString(R.string.core_share_app_message, STORE_PAGE + ctx.getPackageName()));
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.core_share_app_chooser)));
    }

    public static void sendEmail(Context ctx, String[] to, String subject, String body) {
        // ACTION_SENDTO with mailto: limits the choice to email apps; recipients, subject and body
        // come from the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.core_send_email_chooser)));
    }

    /**
     * With the exact-time reminder chosen on Android 12+ and alarms not allowed, explains why and
     * offers the system page that allows them.
     */
    public static void showExactAlarmDialog(Context ctx) {
        boolean exact = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(ctx.getString(R.string.preference_notifications_time_exact_key), false);
        // Exact alarm permission only exists from Android 12 (S); the version check comes first,
        // so canScheduleExactAlarms is only called there.
        if (!exact || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ctx.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            return;
        }
        // A null negative listener makes Later just close the dialog.
        showConfirmDialog(ctx, R.string.core_exact_alarm_title, R.string.core_exact_alarm_message,
                R.string.core_exact_alarm_open, R.string.core_later,
                (dialog, which) -> ctx.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + ctx.getPackageName()))),
                null);
    }

    /** A short pop-in of the view. */
    public static void animateView(Context ctx, View view) {
        // Made visible before the animation starts, so a hidden view pops in instead of animating
        // unseen.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.core_pop_in));
    }
}
