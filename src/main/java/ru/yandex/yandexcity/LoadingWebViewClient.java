/*
 * WebView client for WebActivity that shows the loading bar when navigation starts and hides it
 * when a page finishes or fails. It closes the activity when a URL ends with the completion
 * suffix.
 */
package ru.yandex.yandexcity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.yandex.yandexcity.gui.LoadingBar;

class LoadingWebViewClient extends WebViewClient {
    final WebActivity activity;
    final LoadingBar loadingBar;

    LoadingWebViewClient(WebActivity activity, LoadingBar loadingBar) {
        this.activity = activity;
        this.loadingBar = loadingBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page signals the end of its flow with this URL suffix.
        if (url.endsWith("type=completed")) {
            activity.finish();
        }
        loadingBar.setVisibility(View.VISIBLE);
        // Returning false lets the WebView load the URL itself, so the page still loads after
        // finish.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Checked here as well, because the URL given to loadUrl does not pass through
        // shouldOverrideUrlLoading.
        if (url.endsWith("type=completed")) {
            activity.finish();
        }
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Replaces the failed page with a string resource shown as HTML.
        view.loadData(activity.getString(2131165779), "text/html; charset=UTF-8", null);
        loadingBar.setVisibility(View.GONE);
    }
}
