/*
 * Buffers pending account changes in one shared instance until a flush applies them to an
 * AccountManager2: accounts to add, auth tokens to invalidate and account removals. Callers queue
 * work through addAccount, addTokenToInvalidate and queueRemoval, then call flush, which adds
 * accounts, invalidates tokens, applies removals and finally resets all three sets. Update
 * listeners are kept apart from the queues, as weak references. Every public instance method is
 * synchronized on the instance, so queuing and flushing never interleave.
 */
package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.async.ServiceCallbackAdapter;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccountsChangeRegistry {
    
    private static volatile AccountsChangeRegistry instance;
    
    /**
     * Accounts waiting for flush; an account equal to one already queued replaces the queued one.
     */
    private Set pendingAccounts;
    private Set tokensToInvalidate;
    private Set pendingRemovals;
    /**
     * Holds WeakReference wrappers, so registering a listener does not keep it alive; entries
     * whose referent was collected are dropped in removeListener.
     */
    private Collection listeners = new java.util.ArrayList();

    static {
        CommonUtils.getClassName(AccountsChangeRegistry.class);
    }
    
    /**
     * Swaps in new empty sets rather than clearing them; flush calls it last, so everything queued
     * before the flush is dropped after being applied.
     */
    private synchronized void reset() {
        pendingAccounts = new HashSet();
        tokensToInvalidate = new HashSet();
        pendingRemovals = new HashSet();
    }
    
    private AccountsChangeRegistry() {
        reset();
    }
    
    /**
     * Synchronized on the class, so two threads cannot both see null and build separate instances.
     */
    public synchronized static AccountsChangeRegistry getInstance() {
        if (instance == null) {
            instance = new AccountsChangeRegistry();
        }
        return instance;
    }
      
    /**
     * If an equal account is already queued, the new object first calls syncFrom with the queued
     * one. It is then removed and re-added, because HashSet.add keeps the existing element when an
     * equal one is present, and the new object would otherwise never be stored.
     */
    public synchronized final void addAccount(ExtendedAccount extendedaccount)
    {
        if(pendingAccounts.contains(extendedaccount))
        {
            for(Iterator iterator = pendingAccounts.iterator(); iterator.hasNext();)
            {
                ExtendedAccount extendedaccount1 = (ExtendedAccount)iterator.next();
                if(extendedaccount1.equals(extendedaccount))
                    extendedaccount.syncFrom(extendedaccount1);
            }

        }
        pendingAccounts.remove(extendedaccount);
        pendingAccounts.add(extendedaccount);
    }
    
    public synchronized final void addTokenToInvalidate(String token) {
        tokensToInvalidate.add(token);
    }
    
    public synchronized final void addListener(OnYandexAccountsUpdateListener listener) {
    	// Calling removeListener first keeps one entry per listener and also prunes any references
    	// that have been cleared.
    	removeListener(listener);// многократное добавление за счёт WeakReference в списке с неочищенными ссылками.
        listeners.add(new WeakReference(listener));
    }
    
    //Remove listeners with weak refs. or refs. to current value of [listener] parameter:
    public synchronized final void removeListener(OnYandexAccountsUpdateListener listener) {
    	WeakReference weakRef = null;
    	OnYandexAccountsUpdateListener l = null;
    	for(Iterator it = listeners.iterator();it.hasNext();)
    	{
    		weakRef = (WeakReference)it.next();
    		l = (OnYandexAccountsUpdateListener)weakRef.get();
    		if (l == null || l.equals(listener))
    		  it.remove();
    	}
    }
    
    /**
     * The returned adapter starts without a real future; executeRemovals gives it the
     * AccountManager future once flush runs the removal.
     */
    public synchronized final AccountManagerFuture queueRemoval(Account account, AccountManagerCallback callback, Handler handler) {
        ServiceCallbackAdapter future = new ServiceCallbackAdapter();
        pendingRemovals.add(new PendingRemoval(account, callback, handler, future));
        return future;
    }

    /**
     * Not synchronized itself; it is only called from flush, which already holds the lock.
     */
    private void invalidateTokens(AccountManager2 accountManager) {
        for (Iterator it = tokensToInvalidate.iterator(); it.hasNext();) {
            String token = (String) it.next();
            accountManager.invalidateAuthToken(token);
        }
    }
    
    /**
     * Returns a new list of strong references to live listeners, so callers can iterate it without
     * holding the registry lock.
     */
    public synchronized final Collection getListeners() {
        Collection result = new java.util.ArrayList();
        for (Iterator it = listeners.iterator(); it.hasNext();) {
        	WeakReference weakRef = (WeakReference)it.next();
            OnYandexAccountsUpdateListener l = (OnYandexAccountsUpdateListener)weakRef.get();
            if (l != null) {
              result.add(l);
            }
        }
        return result;
    }
    
    /**
     * Works only when the manager reports ready. It rewrites stored accounts, keeping only those
     * whose name matches no pending removal; for example, stored a, b, c with a queued removal of
     * b saves a and c. Matching is by name only. When the manager is not ready, nothing is removed
     * here, and the reset at the end of flush still clears the queue.
     */
    private void removeFromStorage(AccountManager2 accountManager) {
        if (accountManager.isReady()) {
            Set pendingRemovals = this.pendingRemovals;
            if (pendingRemovals != null && pendingRemovals.size() > 0) {
                AccountStorage accountStorage = new AccountStorage();
                List accounts = accountStorage.loadAccounts();
                List newAccountsList = new ArrayList();
                for (Iterator allAccountsIter = accounts.iterator(); allAccountsIter.hasNext();) {
                    ExtendedAccount account = (ExtendedAccount) allAccountsIter.next();
                    boolean removed = false;
                    for (Iterator it = this.pendingRemovals.iterator(); it.hasNext();) {
                        PendingRemoval removal = (PendingRemoval) it.next();
                        Account curAccount = removal.account;
                        if (account.name.equals(curAccount.name)) {
                            removed = true;
                        }
                    }
                    if (!removed) {
                        newAccountsList.add(account);
                    }
                }
                accountStorage.saveAccounts(newAccountsList);
            }
            executeRemovals(accountManager);
        }
    }
    
    /**
     * Each queued removal is passed to the manager with its own callback and handler.
     */
    private void executeRemovals(AccountManager2 accountManager) {
        for (Iterator removalIter = pendingRemovals.iterator(); removalIter.hasNext();) {
            PendingRemoval pendingRemoval = (PendingRemoval) removalIter.next();
            Account account = pendingRemoval.account;
            AccountManagerCallback callback = pendingRemoval.callback;
            Handler handler = pendingRemoval.handler;
            ServiceCallbackAdapter futureHolder = pendingRemoval.futureHolder;
            AccountManagerFuture futureResult = accountManager.removeAccount(account, callback, handler);
            if (futureHolder != null) {
                futureHolder.setFuture(futureResult);
            }
        }
    }
    
    /**
     * Runs in a fixed order: additions (done whether or not the manager is ready), token
     * invalidation, removals, then reset.
     */
    public synchronized final void flush(AccountManager2 accountManager) {
        for (Iterator it = pendingAccounts.iterator(); it.hasNext();) {
            ExtendedAccount extendedaccount = (ExtendedAccount) it.next();
            new StringBuilder("adding account ").append(extendedaccount);
            accountManager.addAccount(extendedaccount);
        }
        invalidateTokens(accountManager);
        removeFromStorage(accountManager);
        reset();
    }
}
