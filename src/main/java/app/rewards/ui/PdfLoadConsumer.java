/*
 * Receives a URI string once a page load is reported and passes it to the PDF viewer activity's
 * onPageLoaded, together with the WebView and PdfWebViewClient captured at construction.
 */
package app.rewards.ui;

import android.webkit.WebView;

import com.welnevan.clb.rewards.RewardsPDFViewerActivity;

import web.PdfWebViewClient;

import java.util.function.Consumer;

public final class PdfLoadConsumer implements Consumer {
    public final int mode;
    public final RewardsPDFViewerActivity activity;
    public final WebView webView;
    public final PdfWebViewClient callback;

    public PdfLoadConsumer(RewardsPDFViewerActivity activity, WebView webView, PdfWebViewClient callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public final void accept(Object uri) {
        PdfWebViewClient callback = this.callback;
        WebView webView = this.webView;
        RewardsPDFViewerActivity activity = this.activity;
        int mode = this.mode;
        // The accepted value must be a String; any other type throws ClassCastException here.
        String uriString = (String)uri;

        if (mode == 0) {
            activity.onPageLoaded(webView, uriString, callback);
        } else {
            activity.onPageLoaded(webView, uriString, callback);
        }
    }
}
