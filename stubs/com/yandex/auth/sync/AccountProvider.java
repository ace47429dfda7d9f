// Stands in for the account library's account provider: the accounts table of this app's account
// manager, plus its retail token, identity token and version for the other account managers.
package com.yandex.auth.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.sync.database.DatabaseSchema;

public class AccountProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "yandex_accounts.db", null, 4) {
            public void onCreate(SQLiteDatabase db) {
                DatabaseSchema.createTable(db);
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseSchema.upgrade(db, oldVersion, newVersion);
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        if ("retail".equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"token"});
            cursor.addRow(new Object[] {RegistrationPrefs.getRetailToken(AuthenticatorUiUtils.getRegistrationPrefs())});
            return cursor;
        }
        if ("token".equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"token"});
            cursor.addRow(new Object[] {new LocalTokenProvider(getContext()).getToken()});
            return cursor;
        }
        if ("version".equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"name", "build_type"});
            cursor.addRow(new Object[] {270.1895f, 0});
            return cursor;
        }
        return helper.getReadableDatabase().query("account", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = helper.getWritableDatabase().insert("account", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("account", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("account", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
