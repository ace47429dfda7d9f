/*
 * Signs in with a web cookie on a background thread: CookieLogin exchanges the cookie and login
 * for an AuthResult. On success, the returned login, token and uid are stored as a new account of
 * kind login with the config's affinity, through the manager AccountManagerFactory picks. The
 * success bundle carries only authAccount and accountType; on failure, oauthResultBundle describes
 * the error.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.cookie.CookieAuthHelper;
import com.yandex.auth.authenticator.cookie.CookieAuthParams;
import com.yandex.auth.authenticator.cookie.CookieLogin;
import com.yandex.auth.util.AppContext;

import java.util.concurrent.Callable;

final class CookieAuthTask implements Callable {

	private AmConfig config;
	private String login;
	private String cookie;

	CookieAuthTask(AmConfig config, String login, String cookie) {
		this.config = config;
		this.login = login;
		this.cookie = cookie;
	}

	@Override
	public final Object call() {
		new CookieAuthHelper();
		AuthResult result = new CookieLogin(new CookieAuthParams(config)).login(cookie, login);
		Bundle bundle;
		if (result.isSuccessful()) {
			YandexAccount account = ExtendedAccount.newInstance(result.login, result.authToken.token,
					result.authToken.uid, "login", config.getAffinity());
			// Unlike CredentialsTokenTask, this does not make the new account current.
			AccountManagerFactory.create(AppContext.getInstance()).addAccount(account);
			String accountName = result.login;
			String currentAccountTypeInSystem = Authenticator.getCurrentAccountTypeInSystem();
			bundle = new Bundle();
			bundle.putString("authAccount", accountName);
			bundle.putString("accountType", currentAccountTypeInSystem);
		} else {
			bundle = AuthenticatorUiUtils.oauthResultBundle(result);
		}
		return bundle;
	}

}
