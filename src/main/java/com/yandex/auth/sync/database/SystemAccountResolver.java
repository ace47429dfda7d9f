/*
 * Implements AccountResolver on top of a ContentResolver. getRetailToken and version read the
 * first row of a query and fall back to null or -1 when the query fails. queryAccounts tries the
 * account_extended path, then the plain account path, and finally a cursor built from
 * AccountCollector's system accounts. replaceAccounts sends a single batch that deletes every row
 * at the URI and then inserts the given values. Most failures are logged, reported or ignored
 * instead of thrown.
 */
package com.yandex.auth.sync.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.analytics.AnalyticsErrorReporter;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public class SystemAccountResolver implements AccountResolver {

    private static String logTag = CommonUtils.getClassName(SystemAccountResolver.class);
    private final ContentResolver contentResolver;

    public SystemAccountResolver(ContentResolver contentResolver) {
        new StringBuilder("init SystemContentResolver with content resolver: ").append(contentResolver);
        this.contentResolver = contentResolver;
    }

    @Override
    public final String getRetailToken(Uri uri) {
        // Stays null when there is no row, the provider rejects the query, or any other exception
        // occurs.
        String retailToken = null;
        new StringBuilder("Start retailToken() for uri: ").append(uri);
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's token column is read. Any further rows are ignored.
                retailToken = cursor.getString(cursor.getColumnIndex("token"));
            }
        } catch (UnsupportedOperationException ignored) {
            new StringBuilder("Unsupported exception while querying uri ").append(uri);
        } catch (Exception e) {
            Log.e(logTag, "Error while querying retail token", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return retailToken;
    }

    @Override
    public final VersionInfo version(Uri uri) {
        new StringBuilder("Start version() for uri: ").append(uri);
        // These -1 values are kept when the query returns no row or fails.
        float version = -1;
        int buildType = -1;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The version number is read as a float from the column named name, not from a
                // dedicated version column.
                version = cursor.getFloat(cursor.getColumnIndex("name"));
                buildType = cursor.getInt(cursor.getColumnIndex("build_type"));
            }
        } catch (UnsupportedOperationException ignored) {
            new StringBuilder("Unsupported exception while querying uri: ").append(uri);
        } catch (Exception e) {
            Log.e(logTag, "Error while querying version", e);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        new StringBuilder("Finish version() with result (v: ").append(version).append(", b: ").append(buildType)
                .append(")");
        return new VersionInfo(version);
    }

    @Override
    public final Cursor queryAccounts(Uri uri) {
        Uri accountsUri;
        new StringBuilder("Start query() accounts for uri: ").append(uri);
        // Only the last path segment differs between the two account paths that are tried.
        accountsUri = replaceLastPathSegment(uri, "account_extended");
        Cursor cursor = null;
        try {
            // Any exception from the extended query is ignored. The cursor stays null, which sends
            // control to the legacy path.
            cursor = contentResolver.query(accountsUri, null, null, null, null);
        } catch (Exception ignored) {
            // falls back to the plain account table below
        }
        if (cursor == null) {
            Uri legacyUri = replaceLastPathSegment(uri, "account");
            try {
                cursor = contentResolver.query(legacyUri, null, null, null, null);
                // A null from the legacy path is reported with both URIs, then replaced by the
                // system-account cursor, so this branch never returns null.
                if (cursor == null) {
                    AnalyticsErrorReporter.reportNullCursor(accountsUri, legacyUri);
                    cursor = fallbackAccountsCursor();
                }
            } catch (SecurityException e) {
                AnalyticsErrorReporter.reportResolverSecurity(accountsUri, legacyUri, e);
                cursor = fallbackAccountsCursor();
            }
        }
        return cursor;
    }

    private static Cursor fallbackAccountsCursor() {
        // These names match the columns that AccountStorage.cursorToAccounts reads, so fallback
        // rows load like table rows.
        String[] columnNames = {
                "name",
                "xtoken",
                "type",
                "affinity",
                "extra_data"
        };
        MatrixCursor matrixCursor = new MatrixCursor(columnNames);
        // Builds one row per account read from AccountManager. The tokens are those
        // AccountCollector managed to fill, so the cursor may be empty.
        for (ExtendedAccount folderAccount : (Collection<ExtendedAccount>) AccountCollector.collectAccounts()) {
            matrixCursor.addRow(new Object[]{folderAccount.name,
                    folderAccount.getPassword(),
                    folderAccount.getAccountType(),
                    folderAccount.getAffinity().toString(),
                    folderAccount.extraData.serialize()});
        }
        return matrixCursor;
    }

    private static Uri replaceLastPathSegment(Uri uri, String newSegment) {
        String old = uri.getLastPathSegment();
        return Uri.parse(uri.toString().replace(old, newSegment));
    }

    @Override
    public final void replaceAccounts(Uri uri, ContentValues[] valuesArray) {
        new StringBuilder("Replacing accounts on uri: ").append(uri);
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        // The delete has no selection, so it removes all rows before the inserts run. An empty
        // values array leaves only this delete.
        operations.add(ContentProviderOperation.newDelete(uri).build());

        for (ContentValues contentValue : (ContentValues[]) CommonUtils.orEmptyArray(valuesArray)) {
            operations.add(ContentProviderOperation.newInsert(uri).withValues(contentValue).build());
        }
        try {
            // The batch is sent to the URI's authority in a single call, with the delete first.
            // Remote and batch failures are ignored, so the caller cannot tell whether the
            // accounts were replaced.
            contentResolver.applyBatch(uri.getAuthority(), operations);
        } catch (RemoteException ignored) {
        } catch (OperationApplicationException ignored) {
        }
    }
}
