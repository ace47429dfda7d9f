/*
 * Reconciles three account lists: stored accounts from AccountStorage, accounts from the
 * context-backed system manager, and accounts from the cached manager. It runs only while the
 * master provider reports active. It merges the lists, saves the result to storage and, when
 * needed, pushes non-managed accounts to the cached manager while removing stale ones. It can send
 * an accounts-changed notification and clears the boot-in-progress flag. Accounts of type
 * managed_v1 are handled apart from all others throughout.
 */
package com.yandex.auth.sync.command;

import android.accounts.Account;

import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.analytics.AccountsSnapshotReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.sync.SyncState;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncCommand extends ProviderSyncCommand {

    static {
        CommonUtils.getClassName(SyncCommand.class);
    }

    /**
     * Set by the caller before execute; when true during boot, execute does nothing.
     */
    public boolean accountsChanged;
    private AccountManager2 systemAccounts;
    private AccountManager2 cacheAccounts;
    private AccountsSnapshotReporter reporter;

    public SyncCommand(String name) {
        super(name);
        systemAccounts = AccountManagerFactory.createContextBacked(context);
        cacheAccounts = AccountManagerFactory.create(context);
        reporter = new AccountsSnapshotReporter();
    }
    
    /**
     * Static, so setting it makes every later sync report the system accounts.
     */
    private static boolean forceReport = false;
    
    public static void setForceReport(boolean value) {
      forceReport = value;
    }
    
    @Override
    public final void execute() {
        boolean isMainProvider = masterProvider.isActive();
        if (isMainProvider) {
            SyncState state = SyncState.getInstance();
            boolean bootInProgress = state.bootInProgress;
            new StringBuilder("isBootInProgress: ").append(bootInProgress);
            if (accountsChanged && bootInProgress) {
                // skipping accounts change while boot is in progress
            } else {
                new StringBuilder("Accounts changed: ").append(accountsChanged).append(", boot in progress: ").append(bootInProgress);
                AccountStorage accountStorage = new AccountStorage();
                List accounts = accountStorage.loadAccounts();
                
                List extraDataFromSystem = getSystemAccounts();
                List extraDataFromDb = getManagedAccounts(accounts);
                
                // needReinsert is true when system extra data differs from the managed stored
                // accounts, or when the cache differs from the non-managed stored ones; it decides
                // only whether a change notification is sent.
                boolean extraDataChanged = !AccountUtils.haveSameExtraData(extraDataFromSystem, extraDataFromDb);
                boolean needReinsert = extraDataChanged || accountsDiffer(accounts);
                boolean changeAccounts = true;
                // During boot changeAccounts stays true, forcing insertion. After boot, an
                // accounts-changed sync rebuilds the list from managed stored accounts plus cached
                // ones and skips insertion. Otherwise insertion happens only if the cache and
                // storage differ.
                if (!bootInProgress) {
                    if (accountsChanged) {
                        List managedAccounts = getManagedAccounts(accounts);
                        accounts.clear();
                        accounts.addAll(managedAccounts);
                        accounts.addAll(getCachedAccounts());
                        changeAccounts = false;
                    } else {
                        changeAccounts = accountsDiffer(accounts);
                    }
                }
                
                changeAccounts |= reconcileAccounts(accounts);
                // Storage is saved before the system insertion, so it holds the reconciled list
                // even if insertion changes nothing.
                new AccountStorage().saveAccounts(accounts);
                if (changeAccounts) {
                    List nonManagedAccounts = filterManaged(accounts, false);
                    insertAccountsToSystem(nonManagedAccounts);
                }

                if (needReinsert) {
                    AccountSyncManager.notifyAccountsChanged(context);
                }
                // Boot is marked finished only by a sync not caused by an accounts change.
                if (!accountsChanged) {
                    SyncState.getInstance().bootInProgress = false;
                }
                
                if (forceReport) {
                  Account [] accountsArray = systemAccounts.getAccounts((com.yandex.auth.AmConfig) null);
                  reporter.reportAccounts(accountsArray);
                }
            }
        }
    }
    
    /**
     * When an authenticator is registered for the old account type, non-managed accounts that also
     * appear in the system list but not among managed ones are dropped, then system accounts are
     * appended. Example: non-managed a, b, managed none, system b gives a, b and returns true.
     * Otherwise each managed account is copied into a new ExtendedAccount with "login" as the
     * third argument, and the list becomes non-managed accounts plus these copies; the result is
     * true if any managed account existed.
     */
    private boolean reconcileAccounts(List accounts) {
        boolean changeAccounts = false;
        List managedAccounts = filterManaged(accounts, true);
        List nonManagedAccounts = filterManaged(accounts, false);
        boolean hasOldType = false;
        String oldAccountTypeInSystem = Authenticator.getOldAccountTypeInSystem();
        hasOldType = masterProvider.getPackageNameForType(oldAccountTypeInSystem) != null;
        List systemAccounts;
        if (hasOldType) {
            systemAccounts = getSystemAccounts();
            for (Iterator systemAccIter = CommonUtils.orEmptyIterable(systemAccounts).iterator(); systemAccIter.hasNext();) {
                ExtendedAccount systemAccount = (ExtendedAccount) systemAccIter.next();
                if (!managedAccounts.contains(systemAccount)) {
                    if (nonManagedAccounts.contains(systemAccount)) {
                        nonManagedAccounts.remove(systemAccount);
                        changeAccounts = true;
                    }
                }
            }
            accounts.clear();
            accounts.addAll(nonManagedAccounts);
            if (systemAccounts != null) {
                accounts.addAll(systemAccounts);
            }
        } else {
            systemAccounts = managedAccounts;
            for (Iterator it = CommonUtils.orEmptyIterable(systemAccounts).iterator(); it.hasNext();) {
                ExtendedAccount internalAccount = (ExtendedAccount) it.next();
                new StringBuilder("Inserting old account ").append(internalAccount.name).append(" to system");
                ExtendedAccount oldAccount = new ExtendedAccount(
                    internalAccount.name,
                    internalAccount.getPassword(), "login",
                    internalAccount.extraData,
                    internalAccount.getAffinity());
                nonManagedAccounts.add(oldAccount);
                changeAccounts = true;
            }
            accounts.clear();
            accounts.addAll(nonManagedAccounts);
        }

        return changeAccounts;
    }

    /**
     * Compares extra data of cached accounts against the non-managed part of the given list.
     */
    private boolean accountsDiffer(List accounts) {
        List cachedAccounts = getCachedAccounts();
        List nonManagedAccounts = filterManaged(accounts, false);
        boolean differ = !AccountUtils.haveSameExtraData(cachedAccounts, nonManagedAccounts);
        return differ;
    }

    /**
     * Keeps accounts whose type equals managed_v1 when managed is true, and all others when it is
     * false.
     */
    private static List filterManaged(List accounts, boolean managed) {
        List res = new ArrayList();
        for (Iterator it = CommonUtils.orEmptyIterable(accounts).iterator(); it.hasNext();) {
            ExtendedAccount account = (ExtendedAccount) it.next();
            boolean isManaged = account.getAccountType().equals("managed_v1");
            if (isManaged == managed) {
                res.add(account);
            }
        }
        return res;
    }

    private static List getManagedAccounts(List _accounts) {
        return filterManaged(_accounts, true);
    }
    
    private List getSystemAccounts() {
        return systemAccounts.getCachedAccounts();
    }
    
    private List getCachedAccounts() {
        return cacheAccounts.getAccountsFiltered(30, false, null);
    }
    
    /**
     * First removes, through the system manager, each cached account whose name is missing from
     * the list; then adds every non-managed list account to the cache manager. Example: cached a,
     * b and list a, c removes b and adds a and c. Matching is by name.
     */
    private void insertAccountsToSystem(List accounts) {
        new StringBuilder("Inserting accounts to system: ").append(AccountUtils.joinListItems(accounts));
        Iterator iter;
        for (iter = CommonUtils.orEmptyIterable(cacheAccounts.getAccountsFiltered(30, false, null)).iterator(); iter.hasNext();) {
            Account cachedAcc = (Account) iter.next();
            if (!AccountUtils.containsName(accounts, cachedAcc.name)) {
                this.systemAccounts.removeAccount(cachedAcc, null, null);
            }
        }

        for (iter = CommonUtils.orEmptyIterable(accounts).iterator(); iter.hasNext();) {
            ExtendedAccount account = (ExtendedAccount) iter.next();
            if (!account.getAccountType().equals("managed_v1")) {
                cacheAccounts.addAccount(account);
            }
        }
    }
    
}
