/*
 * Puts a reward-level PDF behind a contact web form, then shows the PDF in an embedded viewer and
 * lets the user download it. onCreate reads the level from the intent. When the
 * rewards_contact_form_filled preference is set it goes straight to showPdfViewer; otherwise it
 * loads the form into its own WebView. Both paths go through loadWebPage with a PdfWebViewClient
 * whose finish and error callbacks are set first. onPageLoaded uses the finished WebView and URL
 * to decide whether to stop listening or to switch from the form to the PDF. onDownload checks the
 * storage permission on older Android versions before downloadPdf enqueues the file with
 * DownloadManager.
 */
package com.welnevan.clb.rewards;

import app.rewards.ui.ActionConsumer;
import app.rewards.ui.PdfDialogClickListener;
import app.rewards.ui.PdfLoadConsumer;
import app.rewards.ui.RewardsData;

import dialogs.DialogUtils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import common.AnalyticsLogger;

import web.PdfWebViewClient;

public class RewardsPDFViewerActivity extends AppCompatActivity {

  public static final int DEFAULT_LEVEL = 0;

  public int levelId = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rewards_pdf_viewer);

    final Intent intent = getIntent();
    // showPdfViewer and downloadPdf use this value as an index into RewardsData.PDF_URLS, so the
    // launching intent must supply a level within that array.
    this.levelId = intent.getIntExtra("levelId", -1);

    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rewards_contact_form_filled", false)) {

      // Show the PDF
      showPdfViewer();

    } else {

      // Show the form, without the post form filling notice
      final WebView webView = findViewById(R.id.deviceRewardsActivityScreenValuationForm);
      final PdfWebViewClient webViewClient = new PdfWebViewClient();

      // Both callbacks are assigned before loadWebPage installs the client and starts the load, so
      // they are in place for the form's first page.
      webViewClient.onPageFinished = new PdfLoadConsumer(this, webView, webViewClient, 1);
      webViewClient.onError = new ActionConsumer(this, 1);

      DialogUtils.setVisible(this, webView, true);

      DialogUtils.setVisible(this, findViewById(R.id.device_rewards_dialog_post_form_filling),
          false);

      loadWebPage(webView, "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=sf_link",
          webViewClient);
    }

  }

  @Override
  public final boolean onSupportNavigateUp() {
    getOnBackPressedDispatcher().onBackPressed();
    return true;
  }

  public final void downloadPdf() {
    final DownloadManager downloadManager =
        (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);

    final Uri url = Uri.parse(RewardsData.PDF_URLS[levelId]);

    final DownloadManager.Request request = new DownloadManager.Request(url);

    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // The file is named after the URL's last path segment, so a URL ending in /level1.pdf is saved
    // as Downloads/level1.pdf, and the notification stays visible after completion.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
        url.getLastPathSegment());

    request.allowScanningByMediaScanner();
    request.setMimeType("application/pdf");

    downloadManager.enqueue(request);
  }

  public final void onPageLoaded(final WebView webView,
                                 final String url, final PdfWebViewClient webViewClient) {
    DialogUtils.setVisible(this, findViewById(R.id.indeterminate_horizontal_progress_bar),
        false);

    // When the PDF viewer finishes, both callbacks are cleared so that no further finish or error
    // handling stays attached to this client.
    if (webView.getId() == R.id.deviceRewardsActivityScreen) {

      // Reset the current page finished listener
      webViewClient.onPageFinished = null;
      webViewClient.onError = null;

    } else if (url.endsWith("formResponse")) {

      // A form page whose URL ends in formResponse marks the submission. Any other form page only
      // hides the progress bar and keeps the callbacks, so the submission page is still caught
      // later.
      AnalyticsLogger.setFlag(this, "rewards_contact_form_filled");

      // Reset the current page finished listener
      webViewClient.onPageFinished = null;
      webViewClient.onError = null;

      // The form view is hidden, the notice is shown, and then the PDF viewer is loaded, in that
      // order.
      DialogUtils.setVisible(this,
          findViewById(R.id.deviceRewardsActivityScreenValuationForm),
          false);
      DialogUtils.setVisible(this, findViewById(R.id.device_rewards_dialog_post_form_filling), true);

      // Show the PDF
      showPdfViewer();
    }
  }

  public final void showPdfViewer() {
    // The PDF address is appended to the Google Docs viewer address as its url parameter, so the
    // WebView loads the viewer page instead of the file itself.
    final String url = "https://docs.google.com/gview?embedded=true&url=" +
        RewardsData.PDF_URLS[levelId];

    final WebView webView = findViewById(R.id.deviceRewardsActivityScreen);

    final PdfWebViewClient webViewClient = new PdfWebViewClient();

    webViewClient.onPageFinished = new PdfLoadConsumer(this, webView, webViewClient, 0);
    // Load errors get the same ActionConsumer handling as the form page in onCreate.
    webViewClient.onError = new ActionConsumer(this, 1);

    loadWebPage(webView, url, webViewClient);
  }

  public final void loadWebPage(final WebView webView, final String url,
                                final PdfWebViewClient webViewClient) {
    // The progress bar is shown here and hidden again in onPageLoaded when a page finishes.
    DialogUtils.setVisible(this, findViewById(R.id.indeterminate_horizontal_progress_bar), true);

    webView.invalidate();

    // Settings and the client are applied before loadUrl so they take effect for this load.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);

    webView.setWebViewClient(webViewClient);

    webView.loadUrl(url);
  }

  public void onGoHome(final View view) {

    final Intent intent = new Intent(this, LevelsActivity.class);

    startActivity(intent);
  }

  public void onDownload(final View view) {
    boolean granted = true;
    // From API 29 on no permission is checked and granted stays true, so the download is enqueued
    // directly.
    if (Build.VERSION.SDK_INT < 29) {
      granted =
          ContextCompat.checkSelfPermission(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED;
    }

    if (granted) {
      this.downloadPdf();
    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // When no rationale is needed, the system prompt is shown directly with request code 42, the
      // code that onRequestPermissionsResult matches.
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
    } else {
      // Otherwise a confirmation dialog is shown first; its two buttons get PdfDialogClickListener
      // instances that differ only in their second argument.
      DialogUtils.showConfirmDialog(this,
          R.string.device_rewards_storage_dialog_title,
          R.string.device_rewards_storage_dialog_message,
          R.string.device_rewards_storage_dialog_negative,
          R.string.device_rewards_storage_dialog_positive,
          new PdfDialogClickListener(this, 0),
          new PdfDialogClickListener(this, 1));
    }
  }

  /**
   * Downloads the PDF once the storage permission has been granted.
   *
   * @param requestCode  The code of the request
   * @param permissions  The requested permissions
   * @param grantResults The results of the permission requests
   */
  @Override
  public final void onRequestPermissionsResult(final int requestCode,
                                               final String[] permissions,
                                               final int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 42) {
      // An empty grantResults, as when the request is cancelled, counts as a denial and shows the
      // unavailable dialog.
      if (grantResults.length > 0 &&
          grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        // Download pdf
        downloadPdf();
      } else {

        // Explain to the user that the feature is unavailable because the
        // feature requires a permission that the user has denied.
        DialogUtils.showDialog(this, R.string.device_rewards_permission_not_granted_dialog_title,
            R.string.device_rewards_permission_not_granted_dialog_message);
      }
    }
  }
}
