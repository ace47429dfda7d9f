/*
 * Implements the datasync DatabaseManager with native methods: initialization from an OAuth token
 * and app id, then per-account listing, list sync interval, opening and deleting of databases. It
 * owns two subscriptions, one for ListListener and one for Account, and each turns its object into
 * a native handle through a static native factory on this class, createListListener and
 * createAccount respectively.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.Database;
import com.yandex.datasync.ListListener;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.subscription.Subscription;

public class DatabaseManagerBinding implements com.yandex.datasync.DatabaseManager {
    protected final NativeObject nativeObject;

    protected DatabaseManagerBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    // Listener: com.yandex.datasync.ListListener

    private Subscription listListenerSubscription =
            new ListListenerSubscription(this);

    static native NativeObject createListListener(ListListener listener);

    public native boolean isValid();
    
    public native void setListListener(ListListener listener);
    
    public native void initialize(String oauthToken, String appId);
    
    public native void requestDatabaseList(Account account);
    
    public native void setListSyncInterval(long seconds, Account account);
    
    public native Database openDatabase(String databaseId, Account account);
    
    public native void deleteDatabase(String databaseId, DeleteListener listener, Account account);

    // Listener: com.yandex.runtime.auth.Account

    private Subscription accountSubscription =
            new AccountSubscription(this);

    /**
     * Factory called by AccountSubscription; static like createListListener, so no manager
     * instance is needed to build the native account object.
     */
    static native NativeObject createAccount(Account account);
}
