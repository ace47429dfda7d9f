/*
 * Lists the device's accounts and turns the user's choice into an auth token that goes back to the
 * calling activity. The fragment only owns the views. All state lives in AccountListPresenter,
 * whose state, accounts and future fields onModelChanged reads after each notifyStateChanged.
 * Control runs like this: onActivityCreated calls presenter.start(), the loading state fills the
 * list and may pick an account on first launch, fetchAuthToken asks the account manager for a
 * token, and the presenter's callback moves to the result state, where the bundle finishes the
 * activity, launches a follow-up activity or shows an error. Add-account flows come back through
 * onActivityResult and re-enter fetchAuthToken.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.BaseFragment;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ErrorCodes;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AccountListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    static {
        CommonUtils.getClassName(AccountListFragment.class);
    }

    private ListView listView;

    /**
     * Request code for the add-account flow started by startAddAccount. onActivityResult handles
     * its result by fetching a token, keeping the list, or cancelling the activity.
     */
    private static final int REQUEST_ADD_ACCOUNT = 1;

    /**
     * Request code for the activity that a token request returns under KEY_INTENT. When that
     * activity succeeds, onActivityResult retries the token fetch for the account it names.
     */
    private static final int REQUEST_ADD_ACCOUNT_V2 = 2;

    // для контроля однократного запуска лаунчера
    private boolean firstLaunch;

    @Override
    protected final Class getPresenterClass() {
        return AccountListPresenter.class;
    }

    /**
     * Returns the adapter installed in onActivityCreated, so it is valid only after listView has
     * been looked up there.
     */
    private AccountAdapter getAccountAdapter() {
        return ((AccountAdapter) listView.getAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null saved state means a fresh launch rather than a recreation, so the automatic pick
        // in onModelChanged runs only once and not again after a configuration change.
        firstLaunch = (savedInstanceState == null);

        final Activity activity = getActivity();

        listView = (ListView) activity.findViewById(R.id.am_account_list_list);
        listView.setOnItemClickListener(this);
        listView.setCacheColorHint(android.R.color.transparent);
        listView.setDividerHeight(2);
        // Single choice mode lets setItemChecked in onModelChanged highlight the preselected
        // account's row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        activity.findViewById(R.id.add_new_account).setOnClickListener(this);

        AccountAdapter adapter;
        adapter = new AccountAdapter(activity);
        // The adapter must be in place before the presenter starts, because refreshAccountList
        // reads it on every state change.
        listView.setAdapter(adapter);

        ((AccountListPresenter) presenter).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.am_accounts_list, container, false);
    }

    @Override
    protected final void onModelChanged() {
        int state;
        // The presenter's state is set by start() (2), fetchAuthToken (3), and the presenter's
        // token callback (4).
        state = ((AccountListPresenter) presenter).state;
        switch (state) {
            case AccountListPresenter.LOADING_LIST_OF_ACCOUNTS_STATE: {
                hideProgress();
                refreshAccountList();
                // The automatic choice below is made on the first loaded list only. Later reloads
                // from account updates just refresh the rows.
                if (firstLaunch) {
                    firstLaunch = false;
                    List accounts = ((AccountListPresenter) presenter).accounts;
                    // The add-account flow starts instead of the list when the config asks to skip
                    // the list or there is nothing to choose from.
                    if (getAmConfig().params.mSkipAccountList || accounts.isEmpty()) {
                        startAddAccount();
                    } else if (accounts.size() == 1 && getAmConfig().params.mSkipSingleAccount) {
                        // With exactly one account and mSkipSingleAccount set, that account's
                        // token is fetched straight away.
                        fetchAuthToken((Account) accounts.get(0));
                    } else {
                        String selectedAccount = getAmConfig().params.mSelectedAccount;
                        // The preselected name is matched against both the current and the old
                        // system account type, so an account stored under either type counts as
                        // selected.
                        if (selectedAccount != null && !accounts.isEmpty()) {
                            Account currentTypeAccount = new Account(selectedAccount,
                                    Authenticator.getCurrentAccountTypeInSystem());
                            Account oldTypeAccount = new Account(selectedAccount,
                                    Authenticator.getOldAccountTypeInSystem());
                            // Only the first matching account is used. mShowSelectedAccount
                            // decides between checking its row and fetching its token at once.
                            // With no match, the plain list stays on screen.
                            for (int i = 0; i < accounts.size(); i++) {
                                Account account = (Account) accounts.get(i);
                                if (oldTypeAccount.equals(account) || currentTypeAccount.equals(account)) {
                                    if (getAmConfig().params.mShowSelectedAccount) {
                                        listView.setItemChecked(i, true);
                                    } else {
                                        fetchAuthToken(account);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case AccountListPresenter.FETCHING_AUTH_STATE: {
                // Progress stays visible until the token result arrives. The list is still
                // refreshed so that it reflects the latest accounts.
                showProgress();
                refreshAccountList();
                break;
            }
            case AccountListPresenter.AUTH_RESULT_READY_STATE: {
                hideProgress();
                refreshAccountList();
                AccountManagerFuture future = ((AccountListPresenter) presenter).future;
                try {
                    Bundle bundle;
                    // By this point the presenter's callback has delivered a finished future, so
                    // getResult returns at once or throws one of the checked exceptions handled
                    // below.
                    bundle = (Bundle) future.getResult();
                    // A token in the bundle means success. Name, type and token go back to the
                    // caller as RESULT_OK extras, and the activity closes.
                    if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                        String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                        String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);

                        Account account = new Account(accountName, accountType);

                        String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);

                        new StringBuilder().append("Token fetched for account ").append(account);
                        // The picked (or just added) account becomes the current one, as a signed-in one does.
                        AccountManager2 manager = AccountManagerFactory.create(AppContext.getInstance());
                        manager.setCurrentAccount(manager.getAccount(accountName));

                        Intent intent;
                        Activity activity;
                        intent = new Intent();
                        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                        intent.putExtra(AccountManager.KEY_AUTHTOKEN, token);
                        activity = getActivity();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return;
                    }
                    // KEY_INTENT means the authenticator needs an extra screen. The current config
                    // is attached to that intent, and its result comes back as
                    // REQUEST_ADD_ACCOUNT_V2.
                    if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                        Intent intent;
                        intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                        ConfigBuilder.putToIntent(getAmConfig(), intent);
                        startActivityForResult(intent, REQUEST_ADD_ACCOUNT_V2);
                        return;
                    }
                    if (bundle.containsKey(AccountManager.KEY_ERROR_CODE)) {
                        int numberOfErrorsFromAccManager;
                        numberOfErrorsFromAccManager = bundle.getInt(AccountManager.KEY_ERROR_CODE);
                        String errorMessage, errorMessageFormatted;
                        errorMessage = bundle.getString(AccountManager.KEY_ERROR_MESSAGE);
                        // Example: message "bad request" with code 7 gives "Android Account
                        // Manager error: bad request (7)". Locale.US keeps the number in ASCII
                        // digits whatever the device locale.
                        errorMessageFormatted = String
                                .format(Locale.US, "Android Account Manager error: %s (%d)",
                                        errorMessage, numberOfErrorsFromAccManager);

                        AuthenticatorUiUtils.showToast(this.getActivity(),
                                errorMessageFormatted);
                    }
                    break;
                } catch (OperationCanceledException e) {
                    // A cancelled request only shows a generic error toast. The list stays as it
                    // is.
                    AuthenticatorUiUtils.showToast(getActivity(), getString(R.string.reg_error_unknown));
                    break;
                } catch (IOException e) {
                    // An IOException from the token request is reported with the network error
                    // message.
                    AuthenticatorUiUtils.showToast(getActivity(), getString(R.string.reg_error_network));
                    break;
                } catch (AuthenticatorException e) {
                    // An authenticator failure shows the mapped error, then resets the presenter
                    // to its initial state 1 and unregisters it. This lets start() below take its
                    // full path again: it re-registers the listener and reloads the accounts.
                    String errorMessageOrEmpty, s;
                    errorMessageOrEmpty = CommonUtils.getMessageOrEmpty(e);
                    s = ErrorCodes.getErrorMessage(errorMessageOrEmpty);
                    AuthenticatorUiUtils.showToast(getActivity(), s);
                    AccountListPresenter presenter = (AccountListPresenter) this.presenter;
                    presenter.accounts = null;
                    presenter.future = null;
                    presenter.state = 1;
                    presenter.notifyStateChanged();
                    AccountManagerFactory.create(AppContext.getInstance()).removeOnYandexAccountsUpdateListener(presenter);
                    ((AccountListPresenter) this.presenter).start();
                    break;
                }
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds the adapter from the presenter's account list. A null list, such as the one left by
     * the reset after an authenticator failure, passes through orEmptyIterable and leaves the rows
     * empty.
     */
    private void refreshAccountList() {
        List<YandexAccount> accounts;
        AccountAdapter accountAdapter;
        Iterator<YandexAccount> iterator;

        accounts = ((AccountListPresenter) presenter).accounts;
        accountAdapter = getAccountAdapter();
        accountAdapter.clear();
        iterator = ((Iterable<YandexAccount>) CommonUtils.orEmptyIterable((Iterable) accounts)).
                iterator();
        while (iterator.hasNext()) {
            YandexAccount account = iterator.next();
            accountAdapter.add(account);
        }
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the add-account flow from the presenter's target fragment, using the config held by
     * that fragment and the REQUEST_ADD_ACCOUNT request code.
     */
    private void startAddAccount() {
        AccountListPresenter presenter;

        presenter = (AccountListPresenter) this.presenter;
        AccountManagerFactory.create(AppContext.getInstance()).
                addAccountFromFragment(presenter.getTargetFragment(), REQUEST_ADD_ACCOUNT,
                        AccountUtils.getConfig(presenter.getTargetFragment()));
    }

    /**
     * Sets the state to FETCHING before notifying, so the screen shows progress, and keeps the
     * returned future so the presenter can cancel it. The presenter is the callback, so completion
     * lands in its run method, which moves to the result state. A null account skips the analytics
     * user info but is still passed on to getAuthToken.
     */
    private void fetchAuthToken(Account account) {
        AccountListPresenter presenter;
        presenter = (AccountListPresenter) this.presenter;
        presenter.state = AccountListPresenter.FETCHING_AUTH_STATE;
        if (account != null) {
            AnalyticsReporter.setUserInfo(
                    AccountManagerFactory.create(AppContext.getInstance()).getUserInfo(account));
        }
        presenter.future = AccountManagerFactory.create(AppContext.getInstance()).getAuthToken(account, presenter,
                AccountUtils.getConfig(presenter.getTargetFragment()), null);
        presenter.notifyStateChanged();
    }

    @Override
    public void onClick(View v) {
        startAddAccount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions map directly to adapter items, which refreshAccountList filled in the
        // presenter's order.
        fetchAuthToken((Account) getAccountAdapter().getItem(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // On RESULT_OK the follow-up activity's extras name the account, and its token is
            // fetched. Any other result leaves the screen unchanged.
            case REQUEST_ADD_ACCOUNT_V2:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
                    String accountType = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);
                    Account account = new Account(accountName, accountType);
                    fetchAuthToken(account);
                }
                break;
            case REQUEST_ADD_ACCOUNT: {
                // A newly added account has its token fetched right away, as if it had been picked
                // from the list.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Account account = new Account(accountName, accountType);
                    fetchAuthToken(account);
                    break;
                }

                // After a cancelled or failed add, the list stays if it has accounts and listing
                // is not skipped. Otherwise there is nothing to show, so the activity finishes
                // with RESULT_CANCELED.
                List accounts = ((AccountListPresenter) presenter).accounts;
                boolean skipAccountList = getAmConfig().params.mSkipAccountList;
                if (!accounts.isEmpty() && !skipAccountList) {
                    break;
                }

                Activity activity;
                activity = this.getActivity();
                {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            }
            default: {
                // Only the two request codes above are expected here. Any other code throws.
                throw new IllegalArgumentException("requestCode = " + requestCode);
            }
        }
    }
}
