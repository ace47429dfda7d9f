/*
 * Loads and saves the app's account list through an AccountResolver at the accounts URI.
 * loadAccounts queries the resolver and turns each row into an ExtendedAccount. saveAccounts
 * writes the name, xtoken, type, affinity and extra_data columns and hands them to
 * replaceAccounts, so a save followed by a load gives back the same fields. cursorToAccounts is
 * static and is also used by AccountCollector on provider cursors.
 */
package com.yandex.auth.sync.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountStorage {
    static {
        CommonUtils.getClassName(AccountStorage.class);
    }

    /**
     * Bound to the application's ContentResolver, so every load and save goes through
     * SystemAccountResolver.
     */
    private AccountResolver resolver;
    /**
     * Public and mutable: loadAccounts and saveAccounts both use whatever value it holds at call
     * time.
     */
    public Uri accountsUri;

    public AccountStorage() {
        Context context = AppContext.getInstance();
        this.resolver = new SystemAccountResolver(context.getContentResolver());
        this.accountsUri = AuthenticatorUiUtils.getAccountsUri();
    }

    public final List loadAccounts() {
        Cursor cursor = null;

        try {
            // queryAccounts may return a cursor built from system accounts when the provider gives
            // none.
            cursor = resolver.queryAccounts(accountsUri);

            return cursorToAccounts(cursor);
        } finally {
            // Closing is safe because cursorToAccounts has already copied every row into new
            // objects.
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Every element must be an ExtendedAccount whose affinity and extraData are non-null. The cast
     * and the name() and serialize() calls depend on that.
     */
    public final void saveAccounts(List accounts) {
        int count = accounts.size();
        ContentValues[] valuesArray = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            ExtendedAccount account = (ExtendedAccount) accounts.get(i);
            ContentValues values = new ContentValues();
            values.put("name", account.name);
            values.put("xtoken", account.getPassword());
            values.put("type", account.getAccountType());
            values.put("affinity", account.getAffinity().name());
            values.put("extra_data", account.extraData.serialize());
            valuesArray[i] = values;
        }

        // The resolver deletes the existing rows before inserting these, so an empty list clears
        // the stored accounts.
        resolver.replaceAccounts(accountsUri, valuesArray);
    }

    /**
     * Columns missing from older schemas have index -1. Type then defaults to managed_v1, while
     * affinity reads as DEFAULT and extra data as null. Column names match those created in DatabaseSchema.
     */
    public static List cursorToAccounts(Cursor cursor) {
        List<ExtendedAccount> accounts = new ArrayList();
        // A null cursor yields an empty list instead of an error.
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex("name");
            int xTokenIndex = cursor.getColumnIndex("xtoken");
            int typeIndex = cursor.getColumnIndex("type");
            int affinityIndex = cursor.getColumnIndex("affinity");
            int extraDataIndex = cursor.getColumnIndex("extra_data");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                String xToken = cursor.getString(xTokenIndex);
                // The default applies only when the column is absent. A type column that is
                // present but null still yields null.
                String type = getStringOrDefault(cursor, typeIndex,
                                                "managed_v1");
                AmTypes.Affinity affinity = AmTypes.Affinity.getValue(
                        getStringOrDefault(cursor, affinityIndex, null));
                ExtraDataBase extraData = AuthenticatorUiUtils.deserializeExtraData(
                        getStringOrDefault(cursor, extraDataIndex, null));
                accounts.add(new ExtendedAccount(name, xToken, type, extraData, affinity));
            }
        }

        return accounts;
    }

    private static String getStringOrDefault(Cursor cursor, int columnIndex, String defaultValue) {
        return columnIndex != -1 ? cursor.getString(columnIndex) : defaultValue;
    }
}
