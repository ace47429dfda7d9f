// Stands in for the account library's web page client that reports each finished page.
package com.yandex.auth.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageLoadNotifier extends WebViewClient {
    public interface Listener {
        void onPageLoaded(String url);
    }

    private final Listener listener;

    public PageLoadNotifier(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageLoaded(url);
    }
}
