package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.Credentials;
import com.yandex.auth.ResultBundles;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.authenticator.password.PasswordLoginResult;
import com.yandex.auth.authenticator.password.PaymentCredentials;
import com.yandex.auth.authenticator.payment.PaymentParams;
import com.yandex.auth.login.Token;
import com.yandex.auth.payment.PaymentTokenStore;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Returns a payment token: a stored unexpired one first, then one from a fresh password login, and
 * otherwise error 600.
 */
final class PaymentTokenTask implements Callable {
	private AmConfig config;
	private Credentials credentials;

	PaymentTokenTask(AmConfig config, Credentials credentials) {
		this.config = config;
		this.credentials = credentials;
	}

	@Override
	public final Object call() {
		final AppContext u = AppContext.getInstance();
		final PaymentTokenStore paymentTokenStore = new PaymentTokenStore(u);
		PaymentCredentials paymentCredentials = new PaymentCredentials(config);
		PasswordLogin passwordLogin = new PasswordLogin(paymentCredentials, credentials);
		PaymentParams paymentParams = new PaymentParams(paymentTokenStore, credentials, config, passwordLogin);
		String currentAccountTypeInSystem = Authenticator.getCurrentAccountTypeInSystem();
		Collection tokens = paymentParams.tokenStore.getTokens(paymentParams.getAccountName(),
				paymentParams.config.getClientId());
		Date now = new Date();
		Iterator iterator = tokens.iterator();
		String paymentToken;
		// first stored token that has not expired yet
		while (true) {
			if (!iterator.hasNext()) {
				paymentToken = null;
				break;
			}
			Token token = (Token) iterator.next();
			// A token counts only when its expiry is strictly after now, so an expiry equal to now
			// counts as expired. The order from getTokens decides which valid token wins.
			if (CommonUtils.toDate(token.expiresAt).after(now)) {
				paymentToken = token.value;
				break;
			}
		}
		String accountName = paymentParams.getAccountName();
		Bundle bundle;
		if (paymentToken != null) {
			bundle = ResultBundles.createAccountBundle(accountName, currentAccountTypeInSystem, paymentToken);
		} else if (paymentParams.credentials.isValidUserInput()) {
			PasswordLoginResult loginResult = paymentParams.passwordLogin.login();
			if (loginResult.isSuccessful()) {
				paymentParams.tokenStore.saveToken(loginResult.token, accountName);
				bundle = ResultBundles.createAccountBundle(accountName, currentAccountTypeInSystem,
						loginResult.token.value);
			} else {
				bundle = AuthenticatorUiUtils.createResultBundle(loginResult);
			}
		} else {
			// Error 600 means there is no unexpired stored token and no usable credentials.
			bundle = AuthenticatorUiUtils.createErrorBundle(600, "no payment token for account");
		}
		return bundle;
	}

}
