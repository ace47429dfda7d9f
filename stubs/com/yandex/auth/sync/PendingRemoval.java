// Stands in for the account library's queued account removal with the caller's callback.
package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.os.Handler;

import com.yandex.auth.async.ServiceCallbackAdapter;

public final class PendingRemoval {
    public final Account account;
    public final AccountManagerCallback callback;
    public final Handler handler;
    public final ServiceCallbackAdapter futureHolder;

    public PendingRemoval(Account account, AccountManagerCallback callback, Handler handler, ServiceCallbackAdapter futureHolder) {
        this.account = account;
        this.callback = callback;
        this.handler = handler;
        this.futureHolder = futureHolder;
    }
}
