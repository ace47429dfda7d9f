/*
 * Account store backed by the platform account system. It saves each account's type, affinity and
 * serialized extra data as user data next to the password, and rebuilds ExtendedAccount objects
 * from them. addAccount2 writes and toAccount reads the same three keys, so the two must stay in
 * sync. Accounts exist under an old and a current system account type, and listing, type lookup
 * and token invalidation handle both.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.sync.MasterAccountProvider;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemAccountStore extends AbstractAccountManager {

    static {
        CommonUtils.getClassName(SystemAccountStore.class);
    }

    private AccountManagerWrapper manager;

    public SystemAccountStore(final AccountManagerWrapper manager) {
        this.manager = manager;
    }

    @Override
    public final boolean shouldUseCache() {
        return true;
    }

    @Override
    public final boolean addAccount2(final ExtendedAccount account) {
        new StringBuilder("Adding account to system:").append(account);

        // Returns false only for a null account. Otherwise it returns true, whatever the platform
        // reports when adding.
        boolean result = false;
        if (account != null) {
            // An existing account with the same name and affinity is updated in place from the new
            // one, so that object becomes the one that gets written.
            ExtendedAccount oldAccount = (ExtendedAccount) getFirstAccount(
                    createPredicate((account).name, (account).getAffinity()));
            ExtendedAccount newAccount = null;
            if (oldAccount != null) {// old account exists, update it
                oldAccount.syncFrom(account);
                newAccount = oldAccount;
            } else {
                // add new account
                newAccount = account;
            }

            // Adding must come before setting user data, because user data can only be set on an
            // account that exists. If the account already exists, the add does nothing and the
            // writes that follow update it.
            manager.accountManager.addAccountExplicitly(newAccount, newAccount.getPassword(), null);
            manager.setUserData(newAccount, "account_type", newAccount.getAccountType());
            manager.setUserData(newAccount, "affinity", newAccount.getAffinity().toString());
            manager.setUserData(newAccount, "extra_data", newAccount.extraData.serialize());
            manager.accountManager.setPassword(newAccount, newAccount.getPassword());

            result = true;
        }

        return result;
    }

    @Override
    protected final String getAuthenticatorPackage() {
        return new MasterAccountProvider(context).getAuthenticatorPackage();
    }

    @Override
    public final String getAccountType(final Account account) {
        // Accounts of the old system type have no stored type, so they are reported as managed_v1.
        if (Authenticator.getOldAccountTypeInSystem().equals(account.type)) {
            return "managed_v1";
        } else {
            return manager.getUserData(account, "account_type");
        }
    }

    @Override
    public final AmTypes.Affinity getAccountAffinity(final Account account) {
        return AmTypes.Affinity.getValue(manager.getUserData(account, "affinity"));
    }

    @Override
    public final String getAccountPassword(final Account account) {
        return manager.getPassword(account);
    }

    @Override
    public final List getCachedAccounts() {
        // Returns accounts of the current system type; getOldAccounts covers the old type.
        return convertAccounts(manager.getAccountsByType(Authenticator.getCurrentAccountTypeInSystem()));
    }

    @Override
    public final List getOldAccounts() {
        return convertAccounts(manager.getAccountsByType(Authenticator.getOldAccountTypeInSystem()));
    }

    @Override
    public final Account[] getNoAccounts() {
        // Returns all accounts on the device, of every type.
        return manager.accountManager.getAccounts();
    }

    private List convertAccounts(final Account[] accounts) {
        List result = new ArrayList();
        for (int i = 0; i < accounts.length; i++) {
            ExtendedAccount current = toAccount(accounts[i]);
            // Accounts whose password this app may not read are left out.
            if (current != null) {
                result.add(current);
            }
        }
        return result;
    }

    private ExtendedAccount toAccount(final Account account) {
        ExtendedAccount result = null;
        String pass;
        try {
            // The platform throws SecurityException when the caller is not the authenticator that
            // owns the account type. Such accounts yield null.
            pass = manager.getPassword(account);
        } catch (SecurityException ex) {
            return result;
        }
        String extra = manager.getUserData(account, "extra_data");
        String affinity = manager.getUserData(account, "affinity");
        String type = getAccountType(account);
        AmTypes.Affinity affinityValue = AmTypes.Affinity.getValue(affinity);
        ExtraDataBase parseData = AuthenticatorUiUtils.deserializeExtraData(extra);
        result = new ExtendedAccount(account.name, pass, type, parseData, affinityValue);
        return result;
    }

    @Override
    protected final void onAccountAdded(final Account account) {
        // the result is ignored
        manager.getPassword(account);
    }

    @Override
    protected final AccountManagerFuture startAuthTokenRequest(final Account acc,
            final String authTokenType, final Bundle options,
            final AccountManagerCallback callback, final Handler handler) {
        // No activity is passed, so if user interaction is needed, the result bundle carries an
        // intent instead of a screen being started.
        return manager.accountManager.getAuthToken(acc, authTokenType, options, null, callback, handler);
    }

    @Override
    public AccountManagerFuture removeAccount(final Account account,
            final AccountManagerCallback callback, final Handler handler) {
        return manager.accountManager.removeAccount(account, callback, handler);
    }

    @Override
    public void invalidateAuthToken(final String authToken) {
        // A token may have been issued under either system type, so it is invalidated under both.
        manager.invalidateAuthToken(Authenticator.getOldAccountTypeInSystem(), authToken);
        manager.invalidateAuthToken(Authenticator.getCurrentAccountTypeInSystem(), authToken);
    }
}
