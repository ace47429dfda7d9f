// Stands in for the account library's web page screen: it shows a page (links, social sign-in) and
// returns when the page flow reaches its success or failure address.
package com.yandex.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.yandex.auth.util.PageLoadNotifier;

import java.util.regex.Pattern;

public class WebViewActivity extends Activity {
    public enum Mode { VIEW, SOCIAL, CONFIRM_LOGIN }

    Mode mode = Mode.VIEW;
    private Pattern success;
    private Pattern failure;

    public static Intent createIntent(Context context, String url, String successRegex, String failureRegex) {
        return new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("mode", Mode.SOCIAL)
                .putExtra("success", successRegex).putExtra("failure", failureRegex);
    }

    public static Intent createIntent(Activity activity, String url, byte[] body, String successRegex,
                                      String failureRegex, String otherPagesRegex) {
        return createIntent(activity, url, successRegex, failureRegex).putExtra("body", body)
                .putExtra("mode", Mode.CONFIRM_LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_webview);
        Intent intent = getIntent();
        if (intent.hasExtra("mode")) {
            mode = (Mode) intent.getSerializableExtra("mode");
            success = Pattern.compile(intent.getStringExtra("success"));
            failure = Pattern.compile(intent.getStringExtra("failure"));
        }
        CookieSyncManager.createInstance(this);
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.webviewPlaceholder)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadNotifier(new AuthenticatorUiUtils(this)));
        String url = intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getDataString();
        byte[] body = intent.getByteArrayExtra("body");
        if (body != null) {
            webView.postUrl(url, body);
        } else {
            webView.loadUrl(url);
        }
    }

    /** The success address is handed back as ret_path; the failure address cancels. */
    final void handleConfirmLogin(String url) {
        if (success.matcher(url).matches()) {
            setResult(RESULT_OK, new Intent().putExtra("ret_path", url));
            finish();
        } else if (failure.matcher(url).matches()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
