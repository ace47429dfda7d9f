/*
 * Sets the account and its configuration, and provides the token provider used to fetch
 * authorization tokens.
 */
package com.yandex.maps.auth;

import android.accounts.Account;

import com.yandex.auth.AmConfig;
import com.yandex.runtime.auth.TokenProvider;

public interface AuthManager {
    void setConfig(AmConfig config);

    void setAccount(Account account);

    TokenProvider getTokenProvider();

    String getVersion();
}
