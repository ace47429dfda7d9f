/*
 * Extends the public contract with what AbstractAccountManager, its subclasses and the background
 * tasks in this package need: saving an account, reaching the AccountStore, reading stored
 * accounts by kind, looking up type and password, and notifying update listeners.
 */
package com.yandex.auth.account;

import android.accounts.Account;

import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccountManagerContract;

import java.util.List;

public interface AccountManager2 extends YandexAccountManagerContract {

	boolean addAccount2(ExtendedAccount account);

	AccountStore getAccountStore();

    boolean shouldUseCache();

    ExtendedAccount getAccountByName(String name);

    List getAccountsFiltered(int flags, boolean includeOld, AmTypes.Affinity affinity);

    List getCachedAccounts();

    List getOldAccounts();

    Account[] getNoAccounts();

    String getAccountType(Account account);

    String getAccountPassword(Account account);

    void notifyAccountsUpdated();

    boolean isReady();

    com.yandex.auth.analytics.AnalyticsUserInfo getUserInfo(Account account);

}
