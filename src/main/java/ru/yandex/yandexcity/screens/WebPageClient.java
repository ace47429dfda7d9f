/*
 * Shows the loading bar while the fragment's WebView navigates and hides it on finish or error; a
 * URL ending in type=completed triggers a back press, and load errors show a no-connection page.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.LoadingBar;

class WebPageClient extends WebViewClient {
    final WebPageFragment webPageFragment;
    final LoadingBar loadingBar;

    WebPageClient(WebPageFragment webPageFragment, LoadingBar loadingBar) {
        this.webPageFragment = webPageFragment;
        this.loadingBar = loadingBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        final Activity activity = webPageFragment.getActivity();
        // A null activity means the fragment is detached; the callback then changes nothing but
        // still lets the WebView load the URL.
        if (activity != null) {
            if (url.endsWith("type=completed")) {
                activity.onBackPressed();
            }
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        final Activity activity = webPageFragment.getActivity();
        if (activity != null) {
            // Checked here as well, since the first URL given to loadUrl does not pass through
            // shouldOverrideUrlLoading.
            if (url.endsWith("type=completed")) {
                activity.onBackPressed();
            }
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (webPageFragment.getActivity() != null) {
            // The string resource is loaded as HTML into the same WebView, in place of the failed
            // page.
            view.loadData(webPageFragment.getString(R.string.no_connection)  ,"text/html; charset=UTF-8", null);
            loadingBar.setVisibility(View.GONE);
        }
    }
}
