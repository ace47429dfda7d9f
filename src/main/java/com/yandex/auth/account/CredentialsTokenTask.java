/*
 * Signs in with a login and password in two steps on a background thread: PasswordLogin yields a
 * token, uid and service, then OAuthLogin exchanges that token for an OAuth token. Only when both
 * steps succeed is the account stored, made current and its o-token refreshed, and the bundle then
 * returns the OAuth token. A failure at either step returns that step's error bundle and stores
 * nothing.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.OAuthResult;
import com.yandex.auth.authenticator.oauth.OAuthParams;
import com.yandex.auth.authenticator.oauth.OAuthLogin;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.authenticator.password.ServiceCredentials;
import com.yandex.auth.authenticator.password.PasswordAuthResult;
import com.yandex.auth.authenticator.passwordOauth.PasswordOauthHolder;
import com.yandex.auth.util.AppContext;

import java.util.concurrent.Callable;

final class CredentialsTokenTask implements Callable {
	private Credentials credentials;
	private AmConfig config;

	CredentialsTokenTask(Credentials credentials, AmConfig config) {
		this.credentials = credentials;
		this.config = config;
	}

	@Override
	public final Object call() {
		new PasswordOauthHolder();
		ServiceCredentials loginParams = new ServiceCredentials(config, credentials.getLogin(), null);
		// The captcha key from config.params is added to the caller's credentials before login.
		Credentials captchaCredentials = credentials.withCaptchaKey(config.params.mCaptchaKey);
		PasswordAuthResult loginResult = new PasswordLogin(loginParams, captchaCredentials).login();
		Bundle bundle;
		if (loginResult.isSuccessful()) {
			String accountName = loginResult.login;
			String tokenValue = loginResult.authToken.token;
			String uid = loginResult.authToken.uid;
			AmTypes.Service service = loginResult.service;
			OAuthResult oauthResult = new OAuthLogin(new OAuthParams(config, service)).fetchToken(tokenValue);
			if (oauthResult.isSuccessful()) {
				String oauthToken = oauthResult.authToken.token;
				AmTypes.Affinity affinity = config.getAffinity();
				AccountManager2 accountManager = AccountManagerFactory.create(AppContext.getInstance());
				// The account keeps the password-login token, not the OAuth token. Its kind is
				// team for the TEAM service and login otherwise.
				YandexAccount account = YandexAccount.newInstance(accountName, tokenValue, uid,
						service == AmTypes.Service.TEAM ? "team" : "login", affinity);
				accountManager.addAccount(account);
				// The steps run in order (add, make current, refresh the o-token), all on the one
				// manager instance from the factory.
				accountManager.getAccountStore().setCurrentAccount(account);
				accountManager.getAccountStore().updateOtoken(account);
				bundle = AuthenticatorUiUtils.tokenBundle(accountName,
						Authenticator.getCurrentAccountTypeInSystem(), oauthToken);
			} else {
				bundle = AuthenticatorUiUtils.oauthResultBundle(oauthResult);
			}
		} else {
			bundle = AuthenticatorUiUtils.passwordResultBundle(loginResult);
		}
		return bundle;
	}
}
