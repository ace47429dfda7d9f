/*
 * Batches changes to the stored current account. Each setter writes the same key into both a
 * SharedPreferences editor and a Bundle. commit() saves the editor and then merges the Bundle into
 * the storage's in-memory copy, under the class-wide storage lock, so readers see new values only
 * after the write.
 */
package com.yandex.auth.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.impl.AccountStorageImpl;

public final class AccountEditor {

    private AccountStorageImpl storage;
    public final Bundle bundle;
    public final SharedPreferences.Editor editor;

    public AccountEditor(AccountStorageImpl storage, SharedPreferences.Editor editor) {
        this.storage = storage;
        bundle = new Bundle();
        this.editor = editor;
    }

    public final AccountEditor setUsing(boolean using) {
        editor.putBoolean("is_current_account_using", using);
        bundle.putBoolean("is_current_account_using", using);
        return this;
    }

    public final AccountEditor putAccountName(String accountName) {
        editor.putString("current_account_name", accountName);
        bundle.putString("current_account_name", accountName);
        return this;
    }

    /**
     * Holding the lock across both steps keeps the file and the in-memory copy from being
     * interleaved with another editor's commit.
     */
    public final void commit() {
        synchronized (AccountStorageImpl.getLock()) {
            editor.commit();
            AccountStorageImpl.getData(storage).putAll(bundle);
        }
    }
}
