/*
 * Thin pass-through over the platform AccountManager obtained for a context, forwarding user-data,
 * account-listing, password and token-invalidation calls unchanged; callers that need other
 * AccountManager operations reach the field directly.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountManagerWrapper {
    /**
     * Package-visible so classes in this package can call AccountManager operations that this
     * wrapper does not forward.
     */
    AccountManager accountManager;

    public AccountManagerWrapper(final Context context) {
        this.accountManager = AccountManager.get(context);
    }

    public final void setUserData(final Account account, final String key, final String value) {
        accountManager.setUserData(account, key, value);
    }

    public final String getUserData(final Account account, final String key) {
        return accountManager.getUserData(account, key);
    }

    public final Account[] getAccountsByType(final String type) {
        return accountManager.getAccountsByType(type);
    }

    public final String getPassword(final Account account) {
        return accountManager.getPassword(account);
    }

    public final void invalidateAuthToken(final String type, final String token) {
        accountManager.invalidateAuthToken(type, token);
    }
}
