// Stands in for the account library's token callback that notes a received token before passing it on.
package com.yandex.auth.checkin;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

public abstract class TokenCallback implements AccountManagerCallback {
    private final AccountManagerCallback callback;

    public TokenCallback(AccountManagerCallback callback) {
        this.callback = callback;
    }

    protected abstract void onTokenReceived(String login);

    public void run(AccountManagerFuture future) {
        try {
            Bundle result = (Bundle) future.getResult();
            if (result != null && result.containsKey("authtoken")) {
                onTokenReceived(result.getString("authAccount"));
            }
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.run(future);
        }
    }
}
