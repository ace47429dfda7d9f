// Stands in for the account library's settings of a sign-in by browser session.
package com.yandex.auth.authenticator.cookie;

import com.yandex.auth.AmConfig;

public final class CookieAuthParams {
    public final AmConfig config;

    public CookieAuthParams(AmConfig config) {
        this.config = config;
    }
}
