/*
 * Exposes the accounts table as a content provider, which AccountStore reaches through
 * accountsUri. Each operation uses the cached handles from AuthDatabase, which onCreate
 * initializes. query, update, insert and delete are synchronized on the provider, so they run one
 * at a time.
 */
package ru.yandex.yandexcity.auth.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AuthProvider extends ContentProvider {

    private Context context;
    static Uri accountsUri = Uri.parse("content://ru.yandex.auth.city/accounts");

    @Override
    public synchronized boolean onCreate() {
        context = getContext();
        AuthDatabase.getInstance(context);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = AuthDatabase.readDatabase();
        // Projection, selection and sort order are ignored, so every column of every row is
        // returned.
        return db.query("accounts", null, null, null, null, null, null);
     }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = AuthDatabase.writeDatabase();
        // Selection and its arguments are passed through unchanged; the result is the number of
        // rows changed.
        return db.update("accounts", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("getType: Not supported yet - " + uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            // The database call works on a copy rather than the caller's object, and null becomes
            // an empty value set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        SQLiteDatabase db = AuthDatabase.writeDatabase();
        // Passing "_id" as the null-column hack lets an empty value set still insert a row.
        long rowId = db.insert("accounts", "_id", values);
        // A positive row id is appended to the uri. SQLiteDatabase.insert returns -1 on failure,
        // and then the uri comes back unchanged.
        if (rowId > 0) {
            uri = ContentUris.withAppendedId(uri, rowId);
            return uri;
        }
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = AuthDatabase.writeDatabase();
        // A null selection, which AccountStore always passes, deletes every row.
        int rowsDeleted = db.delete("accounts", selection, selectionArgs);
        return rowsDeleted;
    }
}
