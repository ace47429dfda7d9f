// Stands in for the account library's discovery of account-manager apps, their providers and versions.
package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.yandex.auth.sync.database.AccountResolver;
import com.yandex.auth.util.AccountUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AccountSyncHelper {
    /** The manifest meta-data com.yandex.auth.VERSION of the package, -1 when absent. */
    public static float getAmVersion(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object version = info.metaData == null ? null : info.metaData.get("com.yandex.auth.VERSION");
            return version == null ? -1 : Float.parseFloat(String.valueOf(version));
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return -1;
        }
    }

    private static List providers(PackageManager pm, String onlyPackage, String exceptPackage) {
        List result = new ArrayList();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (info.providers == null || info.packageName.equals(exceptPackage)
                    || (onlyPackage != null && !info.packageName.equals(onlyPackage))) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                if (provider.authority != null && provider.authority.startsWith("com.yandex.auth.")) {
                    result.add(provider);
                }
            }
        }
        return result;
    }

    public static Collection findAmProviders(PackageManager pm, String packageName) {
        return providers(pm, packageName, null);
    }

    public static Collection findAmServices(PackageManager pm, String packageName) {
        return pm.queryIntentServices(new Intent("android.accounts.AccountAuthenticator").setPackage(packageName), 0);
    }

    public static Collection getAccountProviders(PackageManager pm, String ownPackageName) {
        return providers(pm, null, ownPackageName);
    }

    public static Collection getProviders(PackageManager pm, String ownPackageName) {
        return providers(pm, null, null);
    }

    public static ProviderInfo getProviderForPackage(PackageManager pm, String packageName) {
        List found = providers(pm, packageName, null);
        return found.isEmpty() ? null : (ProviderInfo) found.get(0);
    }

    public static float getPackagePriority(PackageManager pm, String packageName) {
        return getAmVersion(pm, packageName);
    }

    public static float getProviderPriority(AccountResolver resolver, ProviderInfo provider) {
        return resolver.version(AccountUtils.buildContentUri(provider.authority, "version")).version;
    }

    public static void onPackageAdded(Context context, String packageName) {
        if (getAmVersion(context.getPackageManager(), packageName) >= 1) {
            AccountSyncManager.sync(context);
        }
    }
}
