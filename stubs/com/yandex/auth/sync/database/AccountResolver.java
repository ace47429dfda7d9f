// Stands in for the account library's access to another account manager's provider.
package com.yandex.auth.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface AccountResolver {
    String getRetailToken(Uri uri);

    VersionInfo version(Uri uri);

    Cursor queryAccounts(Uri uri);

    void replaceAccounts(Uri uri, ContentValues[] values);
}
