// Stands in for the account library's link span that opens its URL inside the sign-in screens.
package com.yandex.auth.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.yandex.auth.account.AppState;

public final class ClickableUrlSpan extends ClickableSpan {
    private final String url;

    public ClickableUrlSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        UrlOpener.openUrl(widget.getContext(), url, AppState.getConfig());
    }
}
