/*
 * Flushes the shared AccountsChangeRegistry into a newly created account manager, or reschedules
 * itself when that manager is not ready.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.sync.AccountsChangeRegistry;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public class CacheFlushCommand extends RetryableCommand {
    static {
        CommonUtils.getClassName(CacheFlushCommand.class);
    }

    /**
     * Delays between retries in ms. Index corresponds to number of retry.
     */
    private static final long[] RETRY_DELAYS_MS = {50, 100, 500, 2000, 10000};
    private Context context;

    public CacheFlushCommand(String name) {
        super(name);
        context = AppContext.getInstance();
    }

    @Override
    public final void execute() {
        AccountManagerFactory.reset();
        AccountManager2 accountManager = AccountManagerFactory.create(context);

        if (accountManager.isReady()) {
            AccountsChangeRegistry registry = AccountsChangeRegistry.getInstance();
            registry.flush(accountManager);
        } else if (retryCount < RETRY_DELAYS_MS.length) {
            long delay = RETRY_DELAYS_MS[retryCount];
            new StringBuilder("Scheduling cache flush retry #").append(retryCount).append(" with delay ").append(delay);
            AccountSyncManager.scheduleCacheFlush(context, retryCount + 1, delay);
        }
    }
}
