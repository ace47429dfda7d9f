/*
 * Builds HTTPS URLs on the configured registrator host under the path prefix "1".
 */
package com.yandex.auth.account;

import android.net.Uri;

import com.yandex.auth.AmConfig;

public final class UrlBuilder {
    private AmConfig config;

    public UrlBuilder(AmConfig config) {
        this.config = config;
    }

    public final String buildUrl(String... pathSegments) {
        Uri.Builder builder = new Uri.Builder();
        String mRegistratorHost = this.config.params.mRegistratorHost;
        builder.scheme("https").authority(mRegistratorHost).appendPath("1");

        for (String segment : pathSegments) {
            builder.appendPath(segment);
        }

        builder.appendPath("");
        return builder.build().toString();
    }

    public final String getLoginUrl() {
        return this.buildUrl("login");
    }
}
