/*
 * Keeps an in-memory Bundle copy of the current account name and in-use flag, loaded once from the
 * private preferences file when constructed. The getters read only that copy. Edits go through
 * AccountEditor, which writes the same file and then updates the copy through getData while
 * holding the lock from getLock.
 */
package com.yandex.auth.preferences.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.AccountEditor;
import com.yandex.auth.preferences.AccountStorage;

public final class AccountStorageImpl implements AccountStorage {
    /**
     * A single lock is shared by every instance, so commits from different storages over the same
     * file run one at a time.
     */
    private static final Object lock;
    private final Bundle data;

    public static Bundle getData(AccountStorageImpl storage) {
        return storage.data;
    }

    public static Object getLock() {
        return lock;
    }
    static {
        lock = new Object();
    }

    public AccountStorageImpl(Context context) {
        data = new Bundle();
        SharedPreferences sharedPreferences = context.getSharedPreferences("yandex_am_storage", 0);
        // A missing name loads as null and a missing flag as false, so a fresh install reports no
        // account in use.
        data.putString("current_account_name", sharedPreferences.getString("current_account_name", null));
        data.putBoolean("is_current_account_using", sharedPreferences.getBoolean("is_current_account_using", false));
    }

    @Override
    public final String getAccountName() {
        return data.getString("current_account_name");
    }

    @Override
    public final boolean isUsing() {
        return data.getBoolean("is_current_account_using");
    }

    @Override
    public final AccountEditor edit(Context context) {
        return new AccountEditor(this, context.getSharedPreferences("yandex_am_storage", 0).edit());
    }

}
