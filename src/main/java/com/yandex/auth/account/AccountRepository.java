/*
 * Keeps track of which account is current and reports account changes to analytics.
 * setCurrentAccount stores the account name in lazily created preferences once the account has a
 * uid. An account without a uid is first completed by SyncAccountTask, which calls back into
 * saveAccount through the package-visible store. getCurrentAccount resolves the stored name
 * against the AccountManager2 store. The "using" flag, set by the first setCurrentAccount call,
 * stops updateOtoken from changing the current account afterwards.
 */
package com.yandex.auth.account;

import android.content.Context;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.analytics.AnalyticsUserInfo;
import com.yandex.auth.preferences.AccountEditor;
import com.yandex.auth.preferences.AccountStorage;
import com.yandex.auth.preferences.impl.AccountStorageImpl;

public final class AccountRepository implements AccountStore {
    final AccountManager2 store;
    private Context context;
    private AccountStorage preferences;

    public AccountRepository(Context context, AccountManager2 store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public final void setCurrentAccount(YandexAccount account) {
        // The using flag is written only once; after it is set, updateOtoken no longer changes the
        // current account.
        if (!this.getPreferences().isUsing()) {
            AccountEditor editor = this.getPreferences().edit(this.context);
            editor.setUsing(true);
            editor.commit();
        }

        if (account != null) {
            if (account.getUid() != null) {
                this.saveAccount(account, null);
            } else {
                // Without a uid the account must be an ExtendedAccount; its password is passed as
                // the token the task uses to fetch account info before saving.
                ExtendedAccount extendedAccount = (ExtendedAccount)account;
                (new SyncAccountTask(this, AppState.getConfig(), extendedAccount.getPassword(), extendedAccount)).execute(new Void[0]);
            }
        } else {
            // A null account clears the stored name and sends empty user info to analytics.
            this.getPreferences().edit(this.context).putAccountName(null).commit();
            AnalyticsReporter.sendUserInfo((AnalyticsUserInfo)null);
        }

    }

    @Override
    public final YandexAccount getCurrentAccount() {
        String currentAccountName = this.getPreferences().getAccountName();
        // With no stored name, null is returned without querying the store.
        return currentAccountName != null ? this.store.getAccount(currentAccountName) : null;
    }

    public final void saveAccount(YandexAccount account, String reason) {
        // Callers must pass a non-null account; the uid check only decides whether analytics is
        // told.
        this.getPreferences().edit(this.context).putAccountName(account.name).commit();
        if (account.getUid() != null) {
            AnalyticsReporter.sendUserInfo(new AnalyticsUserInfo(account.getUid(), account.getAccountType(), reason));
        }

    }

    /**
     * Created on first use, without locking.
     */
    private AccountStorage getPreferences() {
        if (this.preferences == null) {
            this.preferences = new AccountStorageImpl(this.context);
        }

        return this.preferences;
    }

    @Override
    public final void updateOtoken(YandexAccount account) {
        // Only before the first setCurrentAccount call does a token update make this account
        // current, with "otoken" as the analytics reason.
        if (!this.getPreferences().isUsing()) {
            this.saveAccount(account, "otoken");
        }

    }

    @Override
    public final void updateXtoken(YandexAccount account) {
        // Only reported to analytics; the stored current account is not changed.
        AnalyticsReporter.trackAccountAction(account, "xtoken");
    }
}
