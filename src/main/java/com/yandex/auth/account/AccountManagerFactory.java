/*
 * Chooses the account manager implementation once per process. When the local token and the master
 * account provider's token are both present and equal, cacheEnabled becomes true and callers get a
 * system-backed SystemAccountStore; otherwise they get a CacheAccountManager. The decision sits in
 * static fields and is reused by every later create call until reset clears it, but each call
 * still returns a new instance.
 */
package com.yandex.auth.account;

import android.content.Context;

import com.yandex.auth.sync.LocalTokenProvider;
import com.yandex.auth.sync.MasterAccountProvider;
import com.yandex.auth.util.CommonUtils;

/**
 * Creates the account manager implementation to use in the current process.
 */
public class AccountManagerFactory {

    private static boolean initialized;

    private static boolean cacheEnabled;

    static {
        CommonUtils.getClassName(AccountManagerFactory.class);
    }

    public static AccountManager2 create(Context context) {
        if (initialized == false) {
            final MasterAccountProvider accountProvider = new MasterAccountProvider(context);
            final String ourToken = new LocalTokenProvider(context).getToken();
            final String masterToken = accountProvider.getToken();
            
            cacheEnabled = false;

            if (ourToken != null && masterToken != null && ourToken.equals(masterToken)) {
                cacheEnabled = true;
            }
            initialized = true;
        }

        return cacheEnabled ? createContextBacked(context) : new CacheAccountManager();
    }

    public static AccountManager2 createContextBacked(Context context) {
        return new SystemAccountStore(new AccountManagerWrapper(context));
    }

    public static void reset() {
        initialized = false;
    }
}
