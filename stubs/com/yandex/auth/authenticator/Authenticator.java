// Stands in for the account library's system authenticator: tokens for stored accounts, add-account screen.
package com.yandex.auth.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.account.AppState;
import com.yandex.auth.authenticator.oauth.OAuthTokenProvider;

public class Authenticator extends AbstractAccountAuthenticator {
    private static String accountType = "com.yandex.passport";
    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    public static String getOldAccountTypeInSystem() {
        return "com.yandex";
    }

    public static String getCurrentAccountTypeInSystem() {
        return accountType;
    }

    public static void setDebug(boolean debug) {
        accountType = debug ? "com.yandex.passport.debug" : "com.yandex.passport";
    }

    public static String getAuthTokenType(Account account, AmConfig config) {
        return config.getClientId();
    }

    public static Bundle getAuthTokenOptions(Account account, AmConfig config) {
        return config.toBundle();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        AmConfig config = AmConfig.fromBundle(options);
        if (config == null) {
            config = AppState.getConfig();
        }
        ResultReceiver receiver = options == null ? null : (ResultReceiver) options.getParcelable("identifiers_receiver");
        return OAuthTokenProvider.getAccountBundle(config, account, response, receiver);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        if (options != null) {
            intent.putExtras(options);
        }
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return context.getString(R.string.auth_token_label);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
