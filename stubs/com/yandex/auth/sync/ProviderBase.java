// Stands in for the account library's view of the account manager that leads among the installed apps.
package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

public abstract class ProviderBase {
    protected final Context context;
    protected final PackageManager appContext;
    protected final String ownPackageName;

    public ProviderBase(Context context) {
        this.context = context;
        this.appContext = context.getPackageManager();
        this.ownPackageName = context.getPackageName();
    }

    public abstract String getMasterPackageName();

    public final boolean isActive() {
        return ownPackageName.equals(getMasterPackageName());
    }

    public final String getAuthenticatorPackage() {
        String master = getMasterPackageName();
        return master != null ? master : ownPackageName;
    }

    /** The leading account manager's identity token, read from its account provider. */
    public final String getToken() {
        String master = getMasterPackageName();
        if (master == null) {
            return null;
        }
        if (master.equals(ownPackageName)) {
            return new LocalTokenProvider(context).getToken();
        }
        ProviderInfo provider = AccountSyncHelper.getProviderForPackage(appContext, master);
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AccountUtils.buildContentUri(provider.authority, "token"), null, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("token")) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }
}
