// Stands in for the account library's entry point: start-up and a facade over the chosen account manager.
package com.yandex.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.account.AppState;
import com.yandex.auth.analytics.AnalyticsRegistry;
import com.yandex.auth.async.YandexAccountManagerCallback;
import com.yandex.auth.util.AppContext;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public final class YandexAccountManager implements YandexAccountManagerContract {
    private final Context context;

    private YandexAccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static YandexAccountManager from(Context context) {
        return new YandexAccountManager(context);
    }

    public static void enableIfNecessary(Context context, AmConfig config) {
        enableIfNecessary(context, config, false);
    }

    /**
     * enableAuthenticator turns on this app's authenticator service for the system account list. The
     * configuration gets the device identifiers from the identifier provider the builder was given.
     */
    public static void enableIfNecessary(Context context, final AmConfig config, boolean enableAuthenticator) {
        AppContext.initialize(context.getApplicationContext());
        AppState.initialize(context, config);
        StartupClientIdentifierProvider identifiers = AuthenticatorUiUtils.startupClientIdentifierProvider;
        if (identifiers != null && config.identifiers.mUuid == null) {
            identifiers.requestCallback(context.getApplicationContext(), data -> {
                if (!data.hasError()) {
                    config.setDeviceId(data.getDeviceId());
                    config.setUuid(data.getUuid());
                    AnalyticsRegistry.getInstance().configure(config);
                }
            });
        }
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, AuthenticationService.class),
                enableAuthenticator ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    private AccountManager2 manager() {
        return AccountManagerFactory.create(context);
    }

    public void addAccountExplicitly(String name, String xToken, String type, AmConfig config) { manager().addAccountExplicitly(name, xToken, type, config); }

    public void addAccount(YandexAccount account) { manager().addAccount(account); }

    public void addAccountFromActivity(Activity activity, int requestCode, AmConfig config) { manager().addAccountFromActivity(activity, requestCode, config); }

    public void addAccountFromFragment(android.support.v4.app.Fragment fragment, int requestCode, AmConfig config) { manager().addAccountFromFragment(fragment, requestCode, config); }

    public void addAccountFromFragment(android.app.Fragment fragment, int requestCode, AmConfig config) { manager().addAccountFromFragment(fragment, requestCode, config); }

    public boolean hasAccount(String name) { return manager().hasAccount(name); }

    public boolean hasAccounts(AmConfig config) { return manager().hasAccounts(config); }

    public boolean hasAccounts(AccountsPredicate predicate) { return manager().hasAccounts(predicate); }

    public Account[] getAccounts(AmConfig config) { return manager().getAccounts(config); }

    public List getAccounts(AccountsPredicate predicate) { return manager().getAccounts(predicate); }

    public List getAccounts() { return manager().getAccounts(); }

    public YandexAccount getAccount(String name) { return manager().getAccount(name); }

    public AccountManagerFuture getAuthToken(Account account, AccountManagerCallback callback, AmConfig config) { return manager().getAuthToken(account, callback, config); }

    public AccountManagerFuture getAuthToken(Account account, AccountManagerCallback callback, AmConfig config, Handler handler) { return manager().getAuthToken(account, callback, config, handler); }

    public String blockingGetAuthToken(Account account, AmConfig config)
            throws AuthenticatorException, OperationCanceledException, IOException { return manager().blockingGetAuthToken(account, config); }

    public Future getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config) { return manager().getAuthTokenByCredentials(credentials, callback, config); }

    public Future getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config, Handler handler) { return manager().getAuthTokenByCredentials(credentials, callback, config, handler); }

    public Future getPaymentToken(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config) { return manager().getPaymentToken(credentials, callback, config); }

    public Future getPaymentToken(Credentials credentials, YandexAccountManagerCallback callback, AmConfig config, Handler handler) { return manager().getPaymentToken(credentials, callback, config, handler); }

    public Future authorizeByCookie(String login, String cookie, AmConfig config, YandexAccountManagerCallback callback) { return manager().authorizeByCookie(login, cookie, config, callback); }

    public Future subscribeToService(Account account, int service, AmConfig config, YandexAccountManagerCallback callback) { return manager().subscribeToService(account, service, config, callback); }

    public void setCurrentAccount(YandexAccount account) { manager().setCurrentAccount(account); }

    public YandexAccount getCurrentAccount() { return manager().getCurrentAccount(); }

    public AccountManagerFuture removeAccount(Account account, AccountManagerCallback callback, Handler handler) { return manager().removeAccount(account, callback, handler); }

    public void invalidateAuthToken(String authToken) { manager().invalidateAuthToken(authToken); }

    public void addOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener) { manager().addOnYandexAccountsUpdateListener(listener); }

    public void removeOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener) { manager().removeOnYandexAccountsUpdateListener(listener); }
}
