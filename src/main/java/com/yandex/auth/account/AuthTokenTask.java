/*
 * Background step of CacheAccountManager.startAuthTokenRequest: when AsyncTaskRunner runs it, call
 * creates an Authenticator on the owner's context and asks for a token of the given type with the
 * given options.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.os.Bundle;

import com.yandex.auth.authenticator.Authenticator;

import java.util.concurrent.Callable;

final class AuthTokenTask implements Callable {
    private CacheAccountManager owner;
    private Account account;
    private String authTokenType;
    private Bundle options;

    AuthTokenTask(CacheAccountManager accountManager, Account account, String authTokenType, Bundle options) {
        this.owner = accountManager;
        this.account = account;
        this.authTokenType = authTokenType;
        this.options = options;
    }

    @Override
    public final Object call() {
        Authenticator authenticator = new Authenticator(owner.context);
        // No authenticator response object is passed (the first argument is null), and the
        // returned value is what call yields to the wrapping future task.
        return authenticator.getAuthToken(null, account, authTokenType, options);
    }
}
