/*
 * Model behind AccountListFragment. It holds the account list, the pending token future, and an
 * int state that the fragment reads after each notifyStateChanged. start() moves from 1 (not
 * started) to 2 (list loaded), the fragment sets 3 while a token is requested, and run() sets 4
 * when the token result is ready. The presenter is also the account manager's callback for token
 * requests and listens for account changes, which put it back to 2 with the new list.
 */
package com.yandex.auth.login;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.yandex.auth.AccountsPredicate;
import com.yandex.auth.AmConfig;
import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.base.AuthFragment;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;

import java.util.List;

public class AccountListPresenter extends AuthFragment implements AccountManagerCallback, OnYandexAccountsUpdateListener {

    static final int FETCHING_AUTH_STATE = 3;

    static final int LOADING_LIST_OF_ACCOUNTS_STATE = 2;

    static final int AUTH_RESULT_READY_STATE = 4;

    List accounts;

    AccountManagerFuture future;

    int state = 1;


    /**
     * Only a call made in state 1 registers the listener and loads the accounts. Later calls just
     * notify again with the current state.
     */
    public final void start() {
        if (state == 1) {
            state = 2;

            AnalyticsReporter.trackAccountsList(AccountUtils.getConfig(getTargetFragment()));

            AccountManagerFactory.create(AppContext.getInstance()).addOnYandexAccountsUpdateListener(this);

            accounts = AccountManagerFactory.create(AppContext.getInstance()).getAccounts(getAccountsPredicate());
        }
        notifyStateChanged();
    }

    @Override
    protected final void cancelPending() {
        // Stops listening for account changes and cancels a token request that is still running.
        AccountManagerFactory.create(AppContext.getInstance()).removeOnYandexAccountsUpdateListener(this);
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
        }
    }

    @Override
    public void run(AccountManagerFuture future) {
        state = 4;
        this.future = future;
        notifyStateChanged();
    }

    @Override
    public void onYandexAccountsUpdated(List accounts) {
        state = 2;
        this.accounts = accounts;
        notifyStateChanged();
    }

    @Override
    public AccountsPredicate getAccountsPredicate() {
        AmConfig config = AccountUtils.getConfig(getTargetFragment());
        // Returns null when the target fragment has no config, so no filter comes from this
        // presenter.
        return config == null ? null : config.getAccountsPredicate();
    }
}
