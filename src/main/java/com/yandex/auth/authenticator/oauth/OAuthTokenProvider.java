/*
 * Builds the AccountManager reply bundle when a token is requested for an account. The account's
 * stored password is used as the xToken for OAuthLogin, against TEAM for "team" accounts and LOGIN
 * for all others. Before the request, the code needs network access, tries to fill a missing
 * device id or uuid through a ResultReceiver, and then configures analytics. The outcome becomes a
 * token bundle, a relogin intent when the status is "expired token", or an error bundle.
 */
package com.yandex.auth.authenticator.oauth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsErrorReporter;
import com.yandex.auth.analytics.AnalyticsRegistry;
import com.yandex.auth.analytics.LoginInfo;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.OAuthResult;
import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public class OAuthTokenProvider {

    static {
        CommonUtils.getClassName(OAuthTokenProvider.class);
    }

    public static Bundle getAccountBundle(AmConfig config, final Account account, AccountAuthenticatorResponse response, final ResultReceiver receiver) {
        Context applicationContext = AppContext.getInstance();
        AccountManager2 am = AccountManagerFactory.create(applicationContext);

        AmTypes.Service service = AmTypes.Service.LOGIN;
        final String accountType = am.getAccountType(account);
        if ("team".equals(accountType)) {
            service = AmTypes.Service.TEAM;
        }
        final String access = am.getAccountPassword(account);

        Bundle response1;
        if (!CommonUtils.isNetworkConnected(applicationContext)) {
            // With no network, no request is made and an error bundle with the network error text
            // is returned.
            response1 = AuthenticatorUiUtils.errorBundle(3, applicationContext.getString(R.string.error_network));
        } else {
            // Identifiers are fetched only when either one is missing and a receiver was passed. A
            // failure does not stop the flow: it sets noIdentifiers, is reported, and the token
            // request still runs.
            if (!(config.identifiers.mDeviceId != null && config.identifiers.mUuid != null) && receiver != null) {
                try {
                    LoginInfo info = AuthenticatorUiUtils.fetchLoginInfo(receiver);
                    config.setDeviceId(info.deviceId);
                    config.setUuid(info.uuid);
                } catch (Exception e) {
                    e.toString();
                    config.noIdentifiers = true;
                    AnalyticsErrorReporter.reportNoIdentifiers(config, e);
                }
            }

            // Analytics is configured after the identifiers are set, so the config it receives
            // already holds any fetched values.
            AnalyticsRegistry.getInstance().configure(config);
            OAuthLogin login = new OAuthLogin(new OAuthParams(config, service));
            OAuthResult result = login.fetchToken(access);

            if (result.isSuccessful()) {
                // The token bundle carries the account name, the account type currently registered
                // in the system and the new token.
                response1 = AuthenticatorUiUtils.tokenBundle(account.name, Authenticator.getCurrentAccountTypeInSystem(), result.authToken.token);

            } else if ("expired token".equals(result.status)) {
                // the stored token is no longer valid, so the user has to sign in again
                String name = account.name;
                response1 = new Bundle();
                Intent intent = new Intent(applicationContext, AuthenticatorActivity.class);
                intent.setAction("com.yandex.auth.intent.RELOGIN");
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
                // The authenticator response travels with the intent so the relogin activity can
                // reach the original AccountManager caller. A bundle holding KEY_INTENT asks
                // AccountManager to start that activity instead of returning a token.
                intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
                response1.putParcelable(AccountManager.KEY_INTENT, intent);
            } else {
                response1 = AuthenticatorUiUtils.oauthResultBundle(result);
            }
        }

        return response1;
    }
}
