/*
 * Performs one-time auth setup and then builds Account objects. initialize starts the runtime,
 * loads a native library named by a string resource and stores the config. createAccount needs
 * initialize to have run first, and wraps the given account together with that stored config.
 */
package com.yandex.maps.auth;

import android.content.Context;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccount;
import com.yandex.maps.auth.internal.AccountImpl;
import com.yandex.runtime.auth.Account;

public final class AccountFactory {

    private static AmConfig config_ = null;

    /**
     * Only a call made while config_ is null has any effect. Passing a null config leaves config_
     * null, so the next call repeats runtime init and library loading.
     */
    public static void initialize(Context context, AmConfig config) {
        if (config_ == null) {
            com.yandex.runtime.Runtime.init(context);
            // getIdentifier returns 0 when the app defines no string resource with that name, and
            // in that case no library is loaded.
            int id = context.getResources().getIdentifier("auth_native_library", "string", context.getPackageName());
            if (id != 0) {
                System.loadLibrary(context.getString(id));
            }
            config_ = config;
        }
    }

    /**
     * Runs its checks in the order initialize, account, UID; the first one that fails throws a
     * RuntimeException.
     */
    public static Account createAccount(YandexAccount account) {
        if (config_ == null) {
            throw new RuntimeException("initialize has not been called");
        }
        if (account == null) {
            throw new RuntimeException("YandexAccount is not set");
        }
        if (account.getUid() == null) {
            throw new RuntimeException("Account's UID can not be null");
        }
        return new AccountImpl(config_, account);
    }

    public static native String getVersion();
}
