// Stands in for the account library's scheduling of account syncs and change notices.
package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.sync.command.SyncCommand;

import java.util.Collections;

public final class AccountSyncManager {
    public static void sync(Context context) {
        AsyncTaskRunner.getInstance().execute(Collections.singletonList(new SyncCommand("sync")));
    }

    /** Asks every account manager on the device to drop its retail token. */
    public static void clearAccounts(Context context) {
        context.sendBroadcast(new Intent("com.yandex.action.CLEAR_RETAIL"));
    }

    public static void scheduleCacheFlush(final Context context, int retryCount, long delayMillis) {
        final Intent intent = new Intent(context, BackupAccountsService.class)
                .setAction("com.yandex.auth.BackupAccountsService.CACHE_FLUSH").putExtra("retry_count", retryCount);
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.startService(intent), delayMillis);
    }

    public static void notifyAccountsChanged(Context context) {
        AccountManagerFactory.create(context).notifyAccountsUpdated();
        context.sendBroadcast(new Intent("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED"));
    }
}
