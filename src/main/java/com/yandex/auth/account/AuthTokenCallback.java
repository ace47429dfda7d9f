/*
 * Wraps a caller's AccountManagerCallback in a TokenCallback. When a token arrives, it looks up
 * the stored account for that login and refreshes its o-token in the owning manager's
 * accountStore; an unknown login passes null on.
 */
package com.yandex.auth.account;

import android.accounts.AccountManagerCallback;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.checkin.TokenCallback;

final class AuthTokenCallback extends TokenCallback {
	
	private AbstractAccountManager owner;

	AuthTokenCallback(AbstractAccountManager am, AccountManagerCallback callback) {
		super(callback);
		owner = am;
	}

	@Override
	protected final void onTokenReceived(String login) {
		final YandexAccount account = owner.getAccount(login);
		owner.accountStore.updateOtoken(account);
	}
}
