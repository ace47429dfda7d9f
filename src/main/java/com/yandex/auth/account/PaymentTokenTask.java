/*
 * Finds a payment token for the encoded login and the config's client id. Stored tokens come
 * first: the first one, in the order getTokens returns them, that has not expired wins. Without
 * one, valid user input leads to a password login whose token is saved and returned; otherwise an
 * error bundle with code 600 comes back.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.authenticator.password.PasswordAuthResult;
import com.yandex.auth.authenticator.password.PaymentCredentials;
import com.yandex.auth.authenticator.payment.PaymentParams;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.payment.PaymentTokenStore;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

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
		Collection tokens = paymentParams.payment.getTokens(paymentParams.getEncodedLogin(),
				config.getClientId());
		// now is taken once, and after is strict, so a token expiring exactly at now counts as
		// expired: expiresAt equal to now gives after false and the loop moves on.
		Date now = new Date();
		Iterator iterator = tokens.iterator();
		String paymentToken;
		// first stored token that has not expired yet
		while (true) {
			if (!iterator.hasNext()) {
				paymentToken = null;
				break;
			}
			AuthToken token = (AuthToken) iterator.next();
			if (CommonUtils.copyDate(token.expiresAt).after(now)) {
				paymentToken = token.token;
				break;
			}
		}
		// The same encoded login is used to look up, save and report the token, so a token saved
		// here is found by the next call until it expires.
		String accountName = paymentParams.getEncodedLogin();
		Bundle bundle;
		if (paymentToken != null) {
			bundle = AuthenticatorUiUtils.tokenBundle(accountName, currentAccountTypeInSystem, paymentToken);
		} else if (paymentParams.credentials.isValidUserInput()) {
			PasswordAuthResult loginResult = paymentParams.passwordRequest.login();
			if (loginResult.isSuccessful()) {
				paymentParams.payment.saveToken(loginResult.authToken, accountName);
				bundle = AuthenticatorUiUtils.tokenBundle(accountName, currentAccountTypeInSystem,
						loginResult.authToken.token);
			} else {
				bundle = AuthenticatorUiUtils.passwordResultBundle(loginResult);
			}
		} else {
			bundle = AuthenticatorUiUtils.errorBundle(600, "no payment token for account");
		}
		return bundle;
	}

}
