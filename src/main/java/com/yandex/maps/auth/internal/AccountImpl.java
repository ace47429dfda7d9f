/*
 * Adapts an account and its config to the runtime's Account interface. requestToken and
 * invalidateToken only post work to the main thread's Handler and return at once. On the main
 * thread the do methods call the account manager, and for token requests a TokenReceiver later
 * reports the outcome to the listener.
 */
package com.yandex.maps.auth.internal;

import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.auth.TokenListener;

public class AccountImpl implements Account {

    private YandexAccount account_;
    private AmConfig config_;
    /**
     * Bound to the main looper, so every posted task runs on the main thread whatever thread
     * called requestToken or invalidateToken.
     */
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());

    public AccountImpl(AmConfig config, YandexAccount account) {
        // These asserts run only when assertions are enabled; AccountFactory.createAccount makes
        // the same checks with exceptions before calling this constructor.
        assert config != null;
        assert account != null;
        assert account.getUid() != null;
        config_ = config;
        account_ = account;
    }

    @Override
    public String uid() {
        return account_.getUid();
    }

    @Override
    public void requestToken(final TokenListener listener) {
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                doRequestToken(listener);
            }
        });
    }

    @Override
    public void invalidateToken(final String token) {
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                doInvalidate(token);
            }
        });
    }

    /**
     * Gets the manager from the runtime's application context rather than a caller's context. It
     * hands over a TokenReceiver that carries the listener, so the result arrives through that
     * callback and not as a return value.
     */
    final void doRequestToken(TokenListener listener) {
        YandexAccountManager manager = YandexAccountManager.from(com.yandex.runtime.Runtime.getApplicationContext());
        manager.getAuthToken(account_, new TokenReceiver(listener), config_);
    }

    final void doInvalidate(String token) {
        YandexAccountManager manager = YandexAccountManager.from(com.yandex.runtime.Runtime.getApplicationContext());
        manager.invalidateAuthToken(token);
    }
}
