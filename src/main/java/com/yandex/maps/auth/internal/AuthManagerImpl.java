/*
 * Stores an account and a configuration, and serves token requests from them through an account
 * manager. The setters must run on the main thread, and the token provider posts every request and
 * invalidation onto the main looper. As a result, doRequestToken and doInvalidate read the account
 * and configuration on the same thread that writes them. Requests are answered asynchronously
 * through the caller's TokenListener.
 */
package com.yandex.maps.auth.internal;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccountManager;
import com.yandex.maps.auth.AuthManager;
import com.yandex.runtime.Runtime;
import com.yandex.runtime.auth.TokenListener;
import com.yandex.runtime.auth.TokenProvider;

public class AuthManagerImpl implements AuthManager {

    private final TokenProvider tokenProvider_ = new TokenProviderImpl();

    private AmConfig config_;

    private Account account_;

    @Override
    public void setConfig(final AmConfig config) {
        // Throws when called off the main thread, so the fields are written only from the main
        // looper's thread.
        assertCalledFromMainThread();
        config_ = config;
    }

    @Override
    public void setAccount(final Account account) {
        assertCalledFromMainThread();
        account_ = account;
    }

    @Override
    public TokenProvider getTokenProvider() {
        return tokenProvider_;
    }

    @Override
    public native String getVersion();

    /**
     * Runs on the main thread through the provider's posted Runnable. The account is checked
     * before the config, so when neither is set the listener hears only "Account not selected
     * yet." and the method returns without a request.
     */
    @SuppressWarnings("UnusedDeclaration")
    final void doRequestToken(TokenListener listener) {
        if (account_ == null) {
            listener.onInvalidParams("Account not selected yet.");
            return;
        }

        if (config_ == null) {
            listener.onInvalidParams("Config has not been set yet.");
            return;
        }

        // The account manager is obtained from the application context on each call, and the
        // result reaches the listener through a TokenReceiver.
        YandexAccountManager manager = YandexAccountManager.from(Runtime.getApplicationContext());
        manager.getAuthToken(account_, new TokenReceiver(listener), config_);
    }

    /**
     * Like token requests, this runs from a Runnable posted to the main looper.
     */
    @SuppressWarnings("UnusedDeclaration")
    final void doInvalidate(String accessToken) {
        YandexAccountManager manager = YandexAccountManager.from(Runtime.getApplicationContext());
        manager.invalidateAuthToken(accessToken);
    }

    /**
     * The check compares the current thread's looper with the main looper; threads without a
     * looper get null from myLooper and fail it.
     */
    private void assertCalledFromMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("AuthManager setting available from UI thread only!");
        }
    }

    private class TokenProviderImpl implements TokenProvider {

        private final Handler mainHandler_;

        TokenProviderImpl() {
            mainHandler_ = new Handler(Looper.getMainLooper());
        }

        @Override
        public void requestToken(final TokenListener listener) {
            // Returns at once; the listener is called later, after the posted task runs on the
            // main thread.
            mainHandler_.post(new Runnable() {
                @Override
                public void run() {
                    doRequestToken(listener);
                }
            });
        }

        @Override
        public void invalidate(final String accessToken) {
            mainHandler_.post(new Runnable() {
                @Override
                public void run() {
                    doInvalidate(accessToken);
                }
            });
        }
    }
}
