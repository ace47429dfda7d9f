/*
 * Picks the scheme, host and leading path for an authentication API URL from the config and the
 * service, then appends the given path segment and returns the URL as a string.
 */
package com.yandex.auth.account;

import android.net.Uri;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AmTypes;

public final class AuthUrlBuilder {

    private AmConfig config;
    private AmTypes.Service service;

    public AuthUrlBuilder(final AmConfig config, final AmTypes.Service service2) {
        this.config = config;
        this.service = service2;
    }

    public final String buildUrl(final String path) {
        Uri.Builder builder;
        // The team service always uses HTTPS to its own configured host, with no version segment.
        if (service == AmTypes.Service.TEAM) {
            builder = (new Uri.Builder())
                    .scheme("https")
                    .authority(config.getServiceHost(service));
        } else if (config.useOAuthHost) {
            builder = (new Uri.Builder())
                    .scheme("https")
                    .authority(config.getAffinity() == AmTypes.Affinity.TEST ? "oauth-test.example"
                            : "oauth.example");
        } else {
            builder =  (new Uri.Builder())
                    .scheme(config.isHttpsEnabled(service) ? "https" : "http")
                    .authority(config.getServiceHost(service).replaceAll("/\\d$", ""))
                    .appendPath("1");
        }
        builder.appendPath(path);
        return builder.build().toString();
    }
}
