/*
 * Lists, looks up and adds accounts, and starts sign-in screens and token requests, leaving
 * storage and token transport to subclasses through the abstract hooks. Lookups such as
 * getAccount, getAccountByName and hasAccounts build an AccountsPredicate, and queryAccounts turns
 * it into a getAccountsFiltered call plus a name filter. getAccountsFiltered reads the subclass's
 * getCachedAccounts and getOldAccounts and classifies each account with getAccountType and
 * getAccountAffinity. Auth-token requests go through requestAuthToken to startAuthTokenRequest;
 * credential, payment, cookie and subscription work is wrapped in a CallbackFuture and run on the
 * shared AsyncTaskRunner. accountStore holds the current account and gets o-token updates after a
 * token is obtained.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.yandex.auth.AccountType;
import com.yandex.auth.AccountsPredicate;
import com.yandex.auth.AccountsSelector;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AnalyticsEventReceiver;
import com.yandex.auth.analytics.StartupIdentifiersReceiver;
import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.async.CallbackFuture;
import com.yandex.auth.async.YandexAccountManagerCallback;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AccountsChangeRegistry;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public abstract class AbstractAccountManager implements AccountManager2 {
	protected Context context;
	/**
	 * Package-visible so AuthTokenCallback, in this package, can refresh the o-token after a token
	 * arrives.
	 */
	AccountStore accountStore;

	/**
	 * Matches by name and optional affinity, where null lets getAccountsFiltered accept any
	 * affinity. It uses account type 30, the same value getAccounts() passes, so name lookups
	 * search the same set of types.
	 */
	protected static AccountsPredicate createPredicate(String string, AmTypes.Affinity affinity)
	{
		AccountsSelector accountsSelector = new AccountsSelector();
		accountsSelector.setAccountName(string);
		accountsSelector.setAffinity(affinity);
		accountsSelector.setAccountType(30);
		return accountsSelector;
	}

	public AbstractAccountManager()
	{
		context = AppContext.getInstance();
		// The repository receives this manager while the subclass's field initialisers have not
		// yet run; in CacheAccountManager, accountCache is still null at this point.
		accountStore = new AccountRepository(context, this);
	}

    protected abstract AccountManagerFuture startAuthTokenRequest(Account account, String string,
                                                                  Bundle bundle, AccountManagerCallback callback,
                                                                  Handler handler);

	protected abstract String getAuthenticatorPackage();

	/**
	 * The intent targets only the subclass's authenticator package, which for CacheAccountManager
	 * is the app's own package. The config goes into the extras, the calling activity is
	 * registered with AuthenticatorUiUtils, and a copy of the analytics ResultReceiver is passed
	 * under analytics_receiver.
	 */
	private Intent createAddAccountIntent(final AmConfig amConfig, final Activity activity)
	{
		final String authenticatorPackage = getAuthenticatorPackage();
		Intent intent = new Intent("com.yandex.intent.ADD_ACCOUNT");
		intent.setPackage(authenticatorPackage);
		ConfigBuilder.putToIntent(amConfig, intent);
		AuthenticatorUiUtils.setCurrentActivity(activity);
		final AnalyticsEventReceiver analyticsEventReceiver = AnalyticsEventReceiver.getInstance();
		intent.putExtra("analytics_receiver", CommonUtils.copyResultReceiver(analyticsEventReceiver));
		return intent;
	}

	@Override
	public void addAccountExplicitly(String s, String s2, String s3, AmConfig config)
	{
		// s, s2 and s3 go to the ExtendedAccount constructor in that order, together with the
		// config's affinity; config must be non-null.
		addAccount2(new ExtendedAccount(s, s2, s3, config.getAffinity()));
	}

	@Override
	public void addAccount(YandexAccount account)
	{
		// Only ExtendedAccount instances are accepted; any other YandexAccount fails with
		// ClassCastException.
		addAccount2((ExtendedAccount) account);
	}

	@Override
	public void addAccountFromActivity(Activity activity, int requestCode, AmConfig config)
	{activity.startActivityForResult(createAddAccountIntent(config, activity), requestCode);
	}

	@Override
	public void addAccountFromFragment(Fragment fragment, int requestCode, AmConfig config)
	{
		FragmentActivity activity = fragment.getActivity();
		// startActivityFromFragment on the host activity routes the result back to the fragment's
		// onActivityResult. A detached fragment has no activity, so this throws
		// NullPointerException.
		activity.startActivityFromFragment(fragment, createAddAccountIntent(config, activity), requestCode);
	}

	@Override
	public void addAccountFromFragment(android.app.Fragment fragment, int requestCode, AmConfig config)
	{
		fragment.startActivityForResult(createAddAccountIntent(config, fragment.getActivity()), requestCode);
	}

	@Override
	public boolean hasAccount(String s)
	{
		return getAccount(s) != null;
	}

	@Override
	public boolean hasAccounts(AmConfig amConfig)
	{
		// Unlike getAccounts(AmConfig), this does not handle a null config and throws
		// NullPointerException.
		return hasAccounts(amConfig.getAccountsPredicate());
	}

	@Override
	public boolean hasAccounts(AccountsPredicate accountsPredicate)
	{
		List<YandexAccount> list = getAccounts(accountsPredicate);
		return !list.isEmpty();
	}

	@Override
	public Account[] getAccounts(AmConfig amConfig)
	{
		AccountsPredicate accountsPredicate;
		// A null config falls through to a null predicate, which getAccounts(AccountsPredicate)
		// treats as every account of type 30.
		if(amConfig != null)
			accountsPredicate = amConfig.getAccountsPredicate();
		else
			accountsPredicate = null;
		List<YandexAccount> list = getAccounts(accountsPredicate);
		return list.toArray(new Account[list.size()]);
	}

	@Override
	public List getAccounts(AccountsPredicate accountsPredicate)
	{
		if(accountsPredicate != null)
			return AccountUtils.copyList(queryAccounts(accountsPredicate));
		else
			return getAccounts();
	}

	@Override
	public YandexAccount getAccount(String accountName)
	{
		YandexAccount account = null;
		AccountsPredicate accountsPredicate = createPredicate(accountName, null);
		List list = getAccounts(accountsPredicate);
		// Duplicate names resolve to the first match in getAccountsFiltered order: current-type
		// accounts come first, then old ones.
		if(list.size() > 0)
			account = (YandexAccount) list.get(0);
		return account;
	}

	/**
	 * Works like getAccount but takes any predicate. A null predicate means all accounts of type
	 * 30, and no match gives null.
	 */
	protected final YandexAccount getFirstAccount(AccountsPredicate predicate)
	{
		YandexAccount yandexAccount = null;
		List<YandexAccount> list = getAccounts(predicate);
		if(list.size() > 0)
			yandexAccount = list.get(0);
		return yandexAccount;
	}

	@Override
	public List getAccounts()
	{
		return AccountUtils.copyList(getAccountsFiltered(30, true, null));
	}

	/**
	 * For each cached account, every registered type key from AppState.getAccountTypes is tested.
	 * The account is kept when the key matches the requested accountType through
	 * AccountType.matches, the registered type string equals the account's own type, and the
	 * affinity filter passes. Old-type accounts are appended afterwards only when accountType
	 * matches 2, useCache is true and affinity is null or PROD; they skip the type and affinity
	 * checks.
	 */
	@Override
	public final List getAccountsFiltered(int accountType, boolean useCache, AmTypes.Affinity affinity)
	{
		SparseArray accountTypes = AppState.getAccountTypes();
		List xaccounts = new ArrayList();
		int typesCount = accountTypes.size();
		Iterator iterator = getCachedAccounts().iterator();
		ExtendedAccount account;
		String type;
		while(iterator.hasNext())
		{
			account = (ExtendedAccount) iterator.next();
			// The type comes from the subclass. An account it cannot classify gets null, which
			// never equals a registered type string.
			type = getAccountType(account);
			int i = 0;
			for(i = 0; i < typesCount; i++)
			{
				int key = accountTypes.keyAt(i);

				if(AccountType.matches(key, accountType) && ((String)accountTypes.get(key)).equals(type))
					if(affinity == null || getAccountAffinity(account) == affinity)
						xaccounts.add(account);
			}
		}
		boolean b = AccountType.matches(2, accountType);
		if(b && useCache && (affinity == null || affinity == AmTypes.Affinity.PROD))
			for (ExtendedAccount currentAccount : (List<ExtendedAccount>) getOldAccounts()) {
				try {
					// Each old account is first handed to onAccountAdded. If that throws
					// SecurityException, the account is left out of the result and the loop
					// continues.
					onAccountAdded((Account)currentAccount);
					xaccounts.add((Account) currentAccount);
				} catch (SecurityException ignored) {

				}
			}
		return xaccounts;
	}

	protected abstract void onAccountAdded(Account account);

	/**
	 * Rejects a null account up front. Token type and options come from Authenticator for this
	 * account and config. A copy of the StartupIdentifiersReceiver is added under
	 * identifiers_receiver only when an instance exists.
	 */
	private AccountManagerFuture requestAuthToken(Account account,
										   AccountManagerCallback accountManagerCallback,
										   AmConfig amConfig, Handler handler)
	{
		if(account == null) {
			throw new IllegalArgumentException("account is null");
		}
		final String accountType = Authenticator.getAuthTokenType(account, amConfig);
		final Bundle b = Authenticator.getAuthTokenOptions(account, amConfig);
		final StartupIdentifiersReceiver r = StartupIdentifiersReceiver.getInstance();
		if(r != null) {
			b.putParcelable("identifiers_receiver", CommonUtils.copyResultReceiver(r));
		}
		return startAuthTokenRequest(account, accountType, b, accountManagerCallback, handler);
	}

	@Override
	public AccountManagerFuture getAuthToken(Account account, AccountManagerCallback accountManagerCallback, AmConfig amConfig)
	{
		return getAuthToken(account, accountManagerCallback, amConfig, null);
	}

	@Override
	public AccountManagerFuture getAuthToken(Account requestedAccount, AccountManagerCallback callback, AmConfig config, Handler handler)
	{
		// When a stored account with the same name is found, it replaces the caller's object, so
		// token options are computed from stored data; otherwise the caller's account is used as
		// is. A null requestedAccount throws NullPointerException here.
		YandexAccount account = getAccount(requestedAccount.name);
		if(account != null)
			requestedAccount = account;
		// AuthTokenCallback wraps the caller's callback so that a received token also refreshes
		// the o-token in accountStore.
		return requestAuthToken(requestedAccount, new AuthTokenCallback(this, callback), config, handler);
	}

	@Override
	public String blockingGetAuthToken(Account account, AmConfig amConfig)
			throws AuthenticatorException, OperationCanceledException, IOException
	{
		String string = null;
		// Only stored accounts can be used: an unknown name gives null, and requestAuthToken then
		// throws IllegalArgumentException.
		YandexAccount account2 = getAccount(account.name);
		Bundle result = (Bundle)requestAuthToken(account2, null, amConfig, null).getResult();
		if(result != null)
		{
			// The o-token is refreshed only when the bundle carries authtoken. A bundle without
			// it, or a null result, makes this method return null.
			if(result.containsKey("authtoken"))
				accountStore.updateOtoken(account2);
			string = result.getString("authtoken");
		} else
		{
			new StringBuilder()
					.append("blockingGetAuthToken: null has returned from getResult() for ")
					.append(account2);
		}
		return string;
	}

	@Override
	public Future getAuthTokenByCredentials(Credentials crdtials, YandexAccountManagerCallback callback, AmConfig config)
	{
		return getAuthTokenByCredentials(crdtials, callback, config, null);
	}

	@Override
	public Future getAuthTokenByCredentials(Credentials crdtials, YandexAccountManagerCallback callback,
											AmConfig config, Handler handler)
	{
		// The returned future is the same CallbackFuture that drives the callback, so a caller may
		// wait on it or rely on the callback.
		CallbackFuture f1 = new CallbackFuture(callback, new CredentialsTokenTask(crdtials, config));
		AsyncTaskRunner.getInstance().execute(f1);
		return f1;
	}

	@Override
	public Future getPaymentToken(Credentials crdtls, YandexAccountManagerCallback callback, AmConfig config)
	{
		return getPaymentToken(crdtls, callback, config, null);
	}

	@Override
	public Future getPaymentToken(Credentials crdtls, YandexAccountManagerCallback callback, AmConfig config,
								  Handler handler)
	{
		CallbackFuture f1 = new CallbackFuture(callback, new PaymentTokenTask(config, crdtls));
		AsyncTaskRunner.getInstance().execute(f1);
		return f1;
	}

	@Override
	public Future authorizeByCookie(String s, String s2, AmConfig amConfig, YandexAccountManagerCallback yandexAccountManagerCallback)
	{
		// s and s2 reach CookieAuthTask as login and cookie, in that order.
		CallbackFuture f1 = new CallbackFuture(yandexAccountManagerCallback, new CookieAuthTask(amConfig, s, s2));
		AsyncTaskRunner.getInstance().execute(f1);
		return f1;
	}

	@Override
	public Future subscribeToService(Account account, int i, AmConfig amConfig, YandexAccountManagerCallback yandexAccountManagerCallback)
	{
		// i is passed to SubscriptionTask as the service type.
		CallbackFuture f1 = new CallbackFuture(yandexAccountManagerCallback, new SubscriptionTask(account, i, amConfig));
		AsyncTaskRunner.getInstance().execute(f1);
		return f1;
	}

	@Override
	public void setCurrentAccount(YandexAccount account)
	{
		accountStore.setCurrentAccount(account);
	}

	@Override
	public YandexAccount getCurrentAccount()
	{
		return accountStore.getCurrentAccount();
	}

	@Override
	public final ExtendedAccount getAccountByName(String s)
	{
		// Runs the same search as getAccount but returns the ExtendedAccount from queryAccounts
		// without the copyList step that getAccounts applies.
		AccountsPredicate predicate = createPredicate(s, null);
		List<ExtendedAccount> queryResult = queryAccounts(predicate);
		return queryResult.size() > 0 ? queryResult.get(0) : null;
	}

	/**
	 * Always passes useCache as true, so old accounts can appear when the predicate's type and
	 * affinity allow them. The name filter is applied afterwards by AccountUtils.filterByName.
	 */
	private List queryAccounts(AccountsPredicate accountsPredicate)
	{
		List accounts = getAccountsFiltered(accountsPredicate.getAccountType(), true, accountsPredicate.getAffinity());
		return AccountUtils.filterByName(accounts, accountsPredicate.getAccountName());
	}

	@Override
	public final AccountStore getAccountStore()
	{
		return accountStore;
	}

	@Override
	public void addOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener onYandexAccountsUpdateListener) {
		AccountsChangeRegistry.getInstance().addListener(onYandexAccountsUpdateListener);
	}

	@Override
	public void removeOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener onYandexAccountsUpdateListener) {
		AccountsChangeRegistry.getInstance().removeListener(onYandexAccountsUpdateListener);
	}

	@Override
	public final void notifyAccountsUpdated() {
		// Each listener gets its own list, recomputed with its own predicate (null means all
		// accounts of type 30). Listeners run one after another on the calling thread.
		Iterator iterator = AccountsChangeRegistry.getInstance().getListeners().iterator();
		while (iterator.hasNext()) {
			OnYandexAccountsUpdateListener onYandexAccountsUpdateListener = (OnYandexAccountsUpdateListener)iterator.next();
			AccountsPredicate accountsPredicate = onYandexAccountsUpdateListener.getAccountsPredicate();
			List<YandexAccount> accounts = getAccounts(accountsPredicate);
			onYandexAccountsUpdateListener.onYandexAccountsUpdated(accounts);
		}
	}

	@Override
	public abstract String getAccountType(Account account);

	@Override
	public boolean isReady() {
		return AppState.isReady();
	}

	@Override
	public com.yandex.auth.analytics.AnalyticsUserInfo getUserInfo(Account account) {
		// Returns null for an account not found by name. Otherwise it builds the info from the
		// stored account's uid and type, with "select" as the third value.
		YandexAccount stored = getAccount(account.name);
		return stored == null ? null : new com.yandex.auth.analytics.AnalyticsUserInfo(stored.getUid(), stored.getAccountType(), "select");
	}

	public abstract AmTypes.Affinity getAccountAffinity(Account account);

	static {
		CommonUtils.getClassName(AbstractAccountManager.class);
	}
}
