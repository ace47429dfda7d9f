// Stands in for the account library's public account-manager API.
package com.yandex.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Handler;

import com.yandex.auth.async.YandexAccountManagerCallback;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public interface YandexAccountManagerContract {
    void addAccountExplicitly(String name, String xToken, String type, AmConfig config);

    void addAccount(YandexAccount account);

    void addAccountFromActivity(Activity activity, int requestCode, AmConfig config);

    void addAccountFromFragment(android.support.v4.app.Fragment fragment, int requestCode, AmConfig config);

    void addAccountFromFragment(android.app.Fragment fragment, int requestCode, AmConfig config);

    boolean hasAccount(String name);

    boolean hasAccounts(AmConfig config);

    boolean hasAccounts(AccountsPredicate predicate);

    Account[] getAccounts(AmConfig config);

    List getAccounts(AccountsPredicate predicate);

    List getAccounts();

    YandexAccount getAccount(String name);

    AccountManagerFuture getAuthToken(Account account, AccountManagerCallback callback, AmConfig config);

    AccountManagerFuture getAuthToken(Account account, AccountManagerCallback callback, AmConfig config, Handler handler);

    String blockingGetAuthToken(Account account, AmConfig config)
            throws AuthenticatorException, OperationCanceledException, IOException;

    Future getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config);

    Future getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config, Handler handler);

    Future getPaymentToken(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config);

    Future getPaymentToken(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config, Handler handler);

    Future authorizeByCookie(String login, String cookie, AmConfig config, YandexAccountManagerCallback callback);

    Future subscribeToService(Account account, int service, AmConfig config, YandexAccountManagerCallback callback);

    void setCurrentAccount(YandexAccount account);

    YandexAccount getCurrentAccount();

    AccountManagerFuture removeAccount(Account account, AccountManagerCallback callback, Handler handler);

    void invalidateAuthToken(String authToken);

    void addOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener);

    void removeOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener);
}
