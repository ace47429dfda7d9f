/*
 * Runs on a background thread to subscribe an account to the service given by serviceType, with a
 * SubscriptionRequest built from the config's SubscriptionParams. The request's result goes
 * through oauthResultBundle, so success and failure both come back as a Bundle.
 */
package com.yandex.auth.account;

import android.accounts.Account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.authenticator.subscription.SubscriptionHelper;
import com.yandex.auth.authenticator.subscription.SubscriptionParams;
import com.yandex.auth.authenticator.subscription.SubscriptionRequest;

import java.util.concurrent.Callable;

final class SubscriptionTask implements Callable {

	private Account account;
	private int serviceType;
	private AmConfig config;

	SubscriptionTask(Account account, int serviceType, AmConfig config) {
		this.account = account;
		this.serviceType = serviceType;
		this.config = config;
	}

	@Override
	public final Object call() {
		new SubscriptionHelper();
		SubscriptionParams params = new SubscriptionParams(config);
		return AuthenticatorUiUtils.oauthResultBundle(new SubscriptionRequest(params).subscribe(account, serviceType));
	}
}
