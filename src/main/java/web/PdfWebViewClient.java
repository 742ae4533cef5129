package web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.function.Consumer;

/**
 * Hands a finished page's url to onPageFinished and the WebView of a failed load to onError;
 * either one is skipped while null.
 */
public final class PdfWebViewClient extends WebViewClient {
    /**
     * Raw Consumers: onPageFinished receives a String url, and onError receives a WebView.
     */
    public Consumer onPageFinished;
    public Consumer onError;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageFinished != null) {
            onPageFinished.accept(url);
        }
    }

    /** Called for errors of the main page only (from API 23 through the newer callback). */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the WebView is passed on; the error code and failing url are dropped.
        if (onError != null) {
            onError.accept(view);
        }
    }
}
