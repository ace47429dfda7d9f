/*
 * Shows a titled web page in a card: the title and URL come from the fragment arguments, the
 * WebView loads the URL with JavaScript on, and WebPageClient runs the loading bar and completion
 * handling.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.rate.ViewCleaner;
import ru.yandex.yandexcity.gui.LoadingBar;

public class WebPageFragment extends BaseCardFragment {
    /**
     * Argument keys the creator must put into the fragment's Bundle; the value under tileKey is
     * shown as the title.
     */
    public static String tileKey = "tile.key";
    public static String urlKey = "url.key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.web_page_fragment, container, false);

        // getArguments() must be set before the view is created, or this line throws a
        // NullPointerException.
        final String tile = getArguments().getString(tileKey);
        final String url = getArguments().getString(urlKey);

        final TextView title = (TextView) content.findViewById(R.id.web_page_title);
        title.setText(tile);

        final LoadingBar loading = (LoadingBar) content.findViewById(R.id.web_page_loading);
        webView = (WebView) content.findViewById(R.id.web_page_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The client holds this fragment so each callback can first check that it is still
        // attached to an activity.
        webView.setWebViewClient(new WebPageClient(this, loading));
        webView.loadUrl(url);

        ViewGroup baseView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        baseView.addView(content, 0);
        return baseView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.stopLoading();
        // Loading is stopped first, then ViewCleaner.showRateDialog receives the activity, which
        // may be null if the fragment is already detached.
        ViewCleaner.showRateDialog(getActivity());
    }

    private WebView webView;
}
