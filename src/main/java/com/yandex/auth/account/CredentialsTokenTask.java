package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.TokenResult;
import com.yandex.auth.authenticator.oauth.OAuthParams;
import com.yandex.auth.authenticator.oauth.OAuthTokenRequest;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.authenticator.password.PasswordLoginParams;
import com.yandex.auth.authenticator.password.PasswordLoginResult;
import com.yandex.auth.authenticator.passwordOauth.PasswordOauthHolder;
import com.yandex.auth.util.AppContext;

import java.util.concurrent.Callable;

/**
 * Signs in with login and password, then exchanges the login token for an OAuth token. An account
 * is stored only when both steps succeed. A failure at either step returns that step's result
 * bundle.
 */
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
		PasswordLoginParams loginParams = new PasswordLoginParams(config, credentials.getLogin(), null);
		// The captcha key from the config is attached to the credentials before the login.
		Credentials captchaCredentials = credentials.withCaptchaKey(config.data.mCaptchaKey);
		PasswordLoginResult loginResult = new PasswordLogin(loginParams, captchaCredentials).login();
		Bundle bundle;
		if (loginResult.isSuccessful()) {
			String accountName = loginResult.accountName;
			String tokenValue = loginResult.token.value;
			String uid = loginResult.token.uid;
			AmTypes.Service service = loginResult.service;
			// The OAuth token is requested for the service that the login result reported.
			TokenResult oauthResult = new OAuthTokenRequest(new OAuthParams(config, service)).request(tokenValue);
			if (oauthResult.isSuccessful()) {
				String oauthToken = oauthResult.token.value;
				AmTypes.Affinity affinity = config.getAffinity();
				AccountManager2 accountManager = AccountManagerFactory.create(AppContext.getInstance());
				// The stored account keeps the login token. The OAuth token only goes back in the
				// bundle. The TEAM service gets type "team", and every other service gets "login".
				YandexAccount account = YandexAccount.newInstance(accountName, tokenValue, uid,
						service == AmTypes.Service.TEAM ? "team" : "login", affinity);
				// The account is added, then stored, and only then is its otoken updated.
				accountManager.addAccount(account);
				accountManager.getAccountStore().storeAccount(account);
				accountManager.getAccountStore().updateOtoken(account);
				bundle = AuthenticatorUiUtils.createAccountBundle(accountName,
						Authenticator.getCurrentAccountTypeInSystem(), oauthToken);
			} else {
				bundle = AuthenticatorUiUtils.createResultBundle(oauthResult);
			}
		} else {
			bundle = AuthenticatorUiUtils.createResultBundle(loginResult);
		}
		return bundle;
	}
}
