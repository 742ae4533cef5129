/*
 * Checks the reward document screen, which holds two WebViews (a contact form and a document
 * viewer), a post-form panel and a progress bar. Without the rewards_contact_form_filled flag the
 * form loads first, and the viewer loads only once the form's response page finishes. With the
 * flag set, the viewer loads at once. Other tests cover a load error offering a reload, going home
 * to the levels, and how the storage permission result decides whether the PDF is queued in
 * DownloadManager.
 */
package com.welnevan.clb.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.rewards.ui.RewardsData;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class RewardsPDFViewerActivityTest {
    /**
     * The form address the screen is expected to load. Swapping its tail for "formResponse" gives
     * the page the screen treats as a sent form.
     */
    private static final String FORM = "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=sf_link";
    /**
     * Viewer prefix. The tests expect the PDF address appended to it exactly as stored in
     * RewardsData.PDF_URLS, without encoding.
     */
    private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    private final Context ctx = RuntimeEnvironment.getApplication();

    private RewardsPDFViewerActivity open(int level) {
        Intent intent = new Intent(ctx, RewardsPDFViewerActivity.class).putExtra("levelId", level);
        return Robolectric.buildActivity(RewardsPDFViewerActivity.class, intent).setup().get();
    }

    private static String loaded(RewardsPDFViewerActivity a, int id) {
        // Returns the last URL loaded into the given WebView, or null when it has loaded nothing.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void withoutTheFlagTheFormComesFirstAndItsResponseOpensTheViewer() {
        RewardsPDFViewerActivity a = open(1);
        WebView form = a.findViewById(R.id.deviceRewardsActivityScreenValuationForm);
        assertEquals(FORM, shadowOf(form).getLastLoadedUrl());
        assertEquals(View.VISIBLE, form.getVisibility());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.device_rewards_dialog_post_form_filling).getVisibility());
        assertNull(loaded(a, R.id.deviceRewardsActivityScreen));
        View progress = a.findViewById(R.id.indeterminate_horizontal_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Pages of the form before its response change nothing but hide the progress bar.
        shadowOf(form).getWebViewClient().onPageFinished(form, FORM);
        assertNull(loaded(a, R.id.deviceRewardsActivityScreen));
        assertNotEquals(View.VISIBLE, progress.getVisibility());

        // Reaching the response page sets the flag, loads level 1's PDF into the viewer, hides the
        // form and shows the post-form panel.
        shadowOf(form).getWebViewClient().onPageFinished(form, FORM.replace("viewform?usp=sf_link", "formResponse"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("rewards_contact_form_filled", false));
        assertEquals(VIEWER + RewardsData.PDF_URLS[1], loaded(a, R.id.deviceRewardsActivityScreen));
        assertNotEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.device_rewards_dialog_post_form_filling).getVisibility());
    }

    @Test
    public void withTheFlagTheViewerLoadsAtOnceAndAnErrorOffersAReload() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees the flag.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("rewards_contact_form_filled", true).apply();
        RewardsPDFViewerActivity a = open(2);
        WebView viewer = a.findViewById(R.id.deviceRewardsActivityScreen);
        assertEquals(VIEWER + RewardsData.PDF_URLS[2], shadowOf(viewer).getLastLoadedUrl());
        assertNull(loaded(a, R.id.deviceRewardsActivityScreenValuationForm));

        // An error from the viewer's client shows the reload dialog. Its positive button reloads
        // the viewer exactly once.
        shadowOf(viewer).getWebViewClient().onReceivedError(viewer, -2, "offline", VIEWER);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.rewards_reload_message), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(viewer).getReloadInvocations());

        // Going home from this screen starts the levels screen directly, with no confirmation.
        a.onGoHome(null);
        assertEquals(LevelsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedStoragePermissionEnqueuesThePdfIntoDownloads() {
        RewardsPDFViewerActivity a = open(0);
        // Request code 42 with a granted write permission makes the activity enqueue one download:
        // level 0's PDF, typed application/pdf, saved under the public Download folder.
        a.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager downloads = shadowOf(a.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(RewardsData.PDF_URLS[0], request.getUri().toString());
        assertEquals("application/pdf", request.getMimeType().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/R01_les_grands_sujets_de_la_bible.pdf"));
    }

    @Test
    public void refusedStoragePermissionShowsWhyNothingIsDownloaded() {
        RewardsPDFViewerActivity a = open(0);
        a.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.device_rewards_permission_not_granted_dialog_message), message.getText().toString());
        // A denied permission shows its explanation, and no download request is made.
        assertEquals(0, shadowOf(a.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
