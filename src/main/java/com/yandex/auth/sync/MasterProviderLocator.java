/*
 * Picks the best candidate among the account content providers that AccountSyncHelper.getProviders
 * reports. Each provider is ranked by priority, then by the modification time of its package's APK
 * file. The winning provider's package name, or a content URI built from its authority, is
 * exposed, optionally ignoring this app's own package.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.yandex.auth.sync.database.SystemAccountResolver;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ProviderSorter;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

public class MasterProviderLocator extends ProviderBase {

    static {
        CommonUtils.getClassName(MasterProviderLocator.class);
    }

    public MasterProviderLocator(Context context) {
        super(context);
    }
    
    /**
     * Reads the modification time of the package's APK. A missing package yields 0, and a package
     * whose source file is absent yields Long.MIN_VALUE; both are smaller than real timestamps, so
     * they win priority ties in findBestProvider.
     */
    private static long getLastModified(PackageManager packageManager, String packageName) {
        long lastModified = 0L;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            if (file.exists()) {
                lastModified = file.lastModified();
            } else {
                lastModified = Long.MIN_VALUE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return lastModified;
    }
   
    /**
     * Higher priority wins and an older APK breaks a tie. Example: A with priority 2 and date 100,
     * B with 2 and date 50, C with 1.5 gives B. Both comparisons are strict, so on a full tie the
     * provider met first stays chosen. Returns null when no provider is included.
     */
    private ProviderInfo findBestProvider(boolean excludeSelf) {
        ProviderInfo current = null;
        float ownerPriority = -2.1474836E9f;
        long lastModified = Long.MAX_VALUE;
        
        SystemAccountResolver resolver = new SystemAccountResolver(context.getContentResolver());
        Collection providers = AccountSyncHelper.getProviders(appContext, ownPackageName);
        new ProviderSorter();
        for (Iterator it = providers.iterator(); it.hasNext();) {
            ProviderInfo provider = (ProviderInfo) it.next();
            float priority = AccountSyncHelper.getPackagePriority(appContext, provider.packageName);
            // A package priority of at least 1.0 is used as is; anything lower is replaced by the
            // provider's own priority read through the resolver.
            if (priority < 1.0f) {
                priority = AccountSyncHelper.getProviderPriority(resolver, provider);
            }
            long date = getLastModified(appContext, provider.packageName);
            boolean include = !(provider.packageName.equals(ownPackageName) && excludeSelf);
            if(include 
              && (priority > ownerPriority
            	|| (priority == ownerPriority && date < lastModified))) {
              ownerPriority = priority;
              current = provider;
              lastModified = date;
            }
        }
        return current;
    }
    
    @Override
    public final String getMasterPackageName() {
        String packageName = null;
        ProviderInfo ownerInfo = findBestProvider(false);
        if (ownerInfo != null) {
          packageName = ownerInfo.packageName;
        }
        return packageName;
    }


    private Uri getProviderUri(boolean excludeSelf, String tableName) {
        Uri uri = null;
        ProviderInfo ownerInfo = findBestProvider(excludeSelf);
        if ((ownerInfo != null) && (ownerInfo.authority != null)) {
          uri = AccountUtils.buildContentUri(ownerInfo.authority, tableName);
        }
        return uri;
    }

    public final Uri getMasterUri(String tableName) {
        return getProviderUri(false , tableName);
    }
    
    /**
     * With excludeSelf, this app's own package can never be chosen, even when it would rank
     * highest.
     */
    public final Uri getMasterExcludingSelfUri(String tableName) {
        Uri uri = getProviderUri(true, tableName);
        new StringBuilder("Finish getMasterExcludingSelfProviderUri(). return: ").append(uri);
        return uri;
    }
}
