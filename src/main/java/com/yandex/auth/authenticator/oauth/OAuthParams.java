/*
 * Holds the config and service that OAuthLogin reads directly to choose its token URL and client
 * credentials.
 */
package com.yandex.auth.authenticator.oauth;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;

public final class OAuthParams {
    AmConfig config;
    AmTypes.Service service;

    public OAuthParams(AmConfig config, AmTypes.Service service) {
        this.config = config;
        this.service = service;
    }
}
