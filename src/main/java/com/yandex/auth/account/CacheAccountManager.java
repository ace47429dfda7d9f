/*
 * Every read reloads the whole stored list and splits it by type string: accounts of
 * Authenticator's current type feed getCachedAccounts, and those of its old type feed
 * getOldAccounts. Name lookups for type, affinity and password search both kinds. Token requests
 * run in-process through AuthTokenTask on AsyncTaskRunner, while removal and token invalidation
 * are queued with AccountsChangeRegistry.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.async.AccountManagerFutureTask;
import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AccountsChangeRegistry;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Account manager that keeps the accounts in its own database instead of the system AccountManager.
 */
public class CacheAccountManager extends AbstractAccountManager {
	/**
	 * Created with the instance, so it exists only after AbstractAccountManager's constructor has
	 * returned.
	 */
	private AccountStorage accountCache = new AccountStorage();

	static {
		CommonUtils.getClassName(CacheAccountManager.class);
	}

	@Override
	public final boolean shouldUseCache() {
		return false;
	}

	/**
	 * Keeps accounts whose type equals the given string exactly, preserving stored order.
	 */
	private static List filterByType(List list, final String type) {
		final List result = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ExtendedAccount account = (ExtendedAccount) iterator.next();
			if (account.type.equals(type))
				result.add(account);
		}
		return result;
	}

	/**
	 * An equal cached account stays at its position and takes the new one's x-token, type and
	 * affinity through syncFrom, so signing in again stores the fresh x-token. A new account goes
	 * at the end. syncAccount runs before the list is saved. The whole list is written back. A
	 * null account saves nothing and returns false.
	 */
	@Override
	public final boolean addAccount2(ExtendedAccount account) {
		boolean result = false;
		new StringBuilder().append("Adding account to cache:").append(account);
		if (account != null) {
			List cachedAccounts = accountCache.loadAccounts();
			List result1 = new ArrayList();
			boolean isNew = true;
			for (Iterator iterator = cachedAccounts.iterator(); iterator.hasNext();) {
				ExtendedAccount currentAccount = (ExtendedAccount) iterator.next();
				// Matching uses ExtendedAccount.equals, and every cached entry equal to the
				// incoming account is synced, not only the first one.
				if (currentAccount.equals(account)) {
					currentAccount.syncFrom(account);
					result1.add(currentAccount);
					isNew = false;
				} else {
					result1.add(currentAccount);
				}
			}
			// The registry is told about the incoming account object, not the cached entry it was
			// merged into.
			AccountsChangeRegistry.getInstance().addAccount(account);
			if (isNew) {
				result1.add(account);
			}
			accountCache.saveAccounts(result1);
			result = true;
		}
		return result;
	}

    @Override
    protected final AccountManagerFuture startAuthTokenRequest(Account account, String string, Bundle bundle,
                                                               AccountManagerCallback callback, Handler handler) {
        // Returns the future at once, built with the caller's callback and handler; the token is
        // fetched later on AsyncTaskRunner.
        AccountManagerFutureTask future = new AccountManagerFutureTask(context, callback, handler,
                new AuthTokenTask(this, account, string, bundle)
        );
        AsyncTaskRunner.getInstance().execute(future);
        return future;
    }

	@Override
	public AccountManagerFuture removeAccount(Account account, AccountManagerCallback callback, Handler handler) {
        // Removal is only queued with AccountsChangeRegistry, and the returned future comes from
        // the registry.
        return AccountsChangeRegistry.getInstance().queueRemoval(account, callback, handler);
	}

    @Override
    protected final String getAuthenticatorPackage() {
        // createAddAccountIntent targets this package, so the add-account intent resolves only to
        // activities of this app.
        return context.getPackageName();
    }

    @Override
    public final List getCachedAccounts() {
        return filterByType(accountCache.loadAccounts(), Authenticator.getCurrentAccountTypeInSystem());
    }

    @Override
    public final List getOldAccounts() {
        // Each call reloads storage. For example, an account whose type equals
        // getOldAccountTypeInSystem is returned here and never by getCachedAccounts.
        return filterByType(accountCache.loadAccounts(), Authenticator.getOldAccountTypeInSystem());
    }

	@Override
	public final Account[] getNoAccounts() {
		return new Account[0];
	}

    @Override
    protected final void onAccountAdded(Account account) {
    }

    @Override
    public void invalidateAuthToken(String authToken) {
        AccountsChangeRegistry.getInstance().addTokenToInvalidate(authToken);
    }

	/**
	 * Searches every stored account by name regardless of type, reloading storage each time. No
	 * match gives null, which the three getters below return as null.
	 */
	private YandexAccount findCachedAccount(Account account) {
		return AccountUtils.findByName((Iterable) accountCache.loadAccounts(), account.name);
	}

	@Override
	public final String getAccountType(Account account) {
		YandexAccount yandexAccount = findCachedAccount(account);
		return yandexAccount != null ? yandexAccount.getAccountType()
				: null;
	}

	@Override
	public final AmTypes.Affinity getAccountAffinity(Account account) {
		YandexAccount yandexAccount = findCachedAccount(account);
		return yandexAccount != null ? yandexAccount.getAffinity() : null;
	}

	@Override
	public final String getAccountPassword(Account account) {
		YandexAccount yandexAccount = findCachedAccount(account);
		return yandexAccount != null ? yandexAccount.getPassword() : null;
	}
}
