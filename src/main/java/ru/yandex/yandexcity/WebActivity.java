/*
 * Reads a title and URL from the launching Intent's extras under tileKey and urlKey and shows the
 * title. It loads the URL into a JavaScript-enabled WebView, whose LoadingWebViewClient drives the
 * loading bar and closes this activity.
 */
package ru.yandex.yandexcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import ru.yandex.yandexcity.gui.LoadingBar;

public class WebActivity extends Activity {
    public static String urlKey = "url.key";
    public static String tileKey = "tile.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        String tile = getIntent().getStringExtra(tileKey);
        String url = getIntent().getStringExtra(urlKey);
        setContentView(2130903262);
        TextView tileView = (TextView) findViewById(R.id.web_view_tile);
        tileView.setText(tile);
        final LoadingBar loadingBar = (LoadingBar) findViewById(R.id.web_view_loading_bar);
        final WebView webView = (WebView) findViewById(R.id.web_view_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new LoadingWebViewClient(this, loadingBar));
        webView.loadUrl(url);
    }
}
