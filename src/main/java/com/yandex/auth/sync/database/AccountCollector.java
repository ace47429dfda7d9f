/*
 * Builds the list of accounts from the Android AccountManager and then fills in their tokens from
 * content providers. Accounts of the old and the current system type are read first, each created
 * with an empty token. fillPasswordsFromUri then copies tokens into them by matching names, first
 * from the app's accounts URI and then from each provider that AccountSyncHelper lists. These
 * steps stop once no account fails hasValidPassword. The ExtendedAccount objects are changed in
 * place, and a SecurityException is reported while the accounts gathered so far are still
 * returned.
 */
package com.yandex.auth.sync.database;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.analytics.AnalyticsErrorReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.sync.AccountSyncHelper;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public class AccountCollector {
    static {
        CommonUtils.getClassName(AccountCollector.class);
    }

    public static Collection collectAccounts() {
        Collection accounts = new ArrayList();
        try {
            AccountManager manager = AccountManager.get(AppContext.getInstance());
            // Both arrays are read before any conversion, so a SecurityException here returns an
            // empty collection.
            Account[] oldAccounts = manager.getAccountsByType(Authenticator.getOldAccountTypeInSystem());
            Account[] newAccounts = manager.getAccountsByType(Authenticator.getCurrentAccountTypeInSystem());

            // Old-type accounts are added first, with the type managed_v1 when no account_type
            // user data is stored. Current-type accounts follow with the type login.
            accounts.addAll(readSystemAccounts(oldAccounts, "managed_v1", manager));
            accounts.addAll(readSystemAccounts(newAccounts, "login", manager));

            // The app's own accounts URI is queried only when at least one account lacks a valid
            // token.
            if (hasInvalidPassword(accounts)) {
                fillPasswordsFromUri(AppContext.getInstance(), accounts, AuthenticatorUiUtils.getAccountsUri());
            }

            // This runs unconditionally, but it rechecks the accounts before each provider and
            // returns at once if every token is already valid.
            fillPasswordsFromProviders(accounts);
        } catch (SecurityException e) {
            AnalyticsErrorReporter.reportSystemSecurity(e);
        }
        return accounts;
    }

    private static Collection readSystemAccounts(Account[] accounts, String defaultType, AccountManager manager) {
        Collection folderAccounts = new ArrayList();
        for (Account account : accounts) {
            // A stored account_type value overrides the default passed in for this batch.
            String userData = manager.getUserData(account, "account_type");
            if (userData == null) {
                userData = defaultType;
            }
            AmTypes.Affinity affinity = AmTypes.Affinity.getValue(manager.getUserData(account, "affinity"));
            ExtraDataBase extraData = AuthenticatorUiUtils.deserializeExtraData(manager.getUserData(account,
                    "extra_data"));
            // The token starts empty and is filled later from provider rows with the same name.
            folderAccounts.add(new ExtendedAccount(account.name, "", userData, extraData, affinity));
        }
        return folderAccounts;
    }

    private static boolean hasInvalidPassword(Collection accounts) {
        for (ExtendedAccount account : (Collection<ExtendedAccount>) accounts) {
            if (!account.hasValidPassword()) {
                return true;
            }
        }
        return false;
    }

    private static void fillPasswordsFromProviders(Collection accounts) {
        Context context = AppContext.getInstance();
        for (ProviderInfo provider : (Collection<ProviderInfo>) AccountSyncHelper.getAccountProviders(
                context.getPackageManager(), context.getPackageName())) {
            // Checking before each provider stops the loop as soon as the last missing token has
            // been filled.
            if (!hasInvalidPassword(accounts)) {
                break;
            }

            fillPasswordsFromUri(context, accounts, AccountUtils.accountUri(provider.authority));
        }
    }

    private static void fillPasswordsFromUri(Context context, Collection invalidFolderAccounts, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            Collection providerAccounts = AccountStorage.cursorToAccounts(cursor);
            // Only accounts that still lack a valid token are touched. Each takes the token of the
            // first provider row with an equal name and a valid token, so later matches never
            // overwrite it.
            for (ExtendedAccount invalidAccount : (Collection<ExtendedAccount>) invalidFolderAccounts) {
                if (!invalidAccount.hasValidPassword()) {
                    for (ExtendedAccount validAccount : (Collection<ExtendedAccount>) providerAccounts) {
                        if (invalidAccount.name.equals(validAccount.name) && validAccount.hasValidPassword()) {
                            invalidAccount.mXtoken = validAccount.getPassword();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // a provider that fails to answer is skipped
        } finally {
            // The cursor is closed even when the query or the conversion failed part-way. Tokens
            // copied before a failure stay set.
            CommonUtils.closeCursor(cursor);
        }
    }
}
