package com.yandex.promolib.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration.VersionInfo;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.service.IYPLService;
import com.yandex.promolib.service.YPLService;
import com.yandex.promolib.sync.YPLCleanupAdsService;
import com.yandex.promolib.sync.YPLSynchronizingAdsService;

import java.util.ArrayList;
import java.util.List;

public final class ServiceUtils {

    public static final String YPL_META_KEY_APP_ID = "promolib:APP:ID";

    public static final String YPL_META_KEY_API_VERSION_LEVEL = "promolib:API:LEVEL";

    public static final String YPL_META_KEY_API_KEY = "promolib:API:KEY";

    public static final String YPL_SERVICE_SCHEME = "promolib://";

    private static final String TAG = ServiceUtils.class.getSimpleName();

    private ServiceUtils() {
    }

    public static final Intent findSuitableYPLService(Context context) {
        ComponentName suitableMasterComponent = null;
        String packageName = context.getPackageName();
        Intent intent = new Intent(IYPLService.class.getName(), Uri.parse("promolib://" + packageName));
        // The lookup falls back to this package's own service rather than returning null, so the
        // intent gets an explicit component.
        ComponentName suitablePkg = findSuitableYPLMasterComponent(context, null);
        if (suitablePkg != null) {
            suitableMasterComponent = suitablePkg;
        }
        if (suitableMasterComponent != null) {
            intent.setComponent(suitableMasterComponent);
        }
        return intent;
    }

    public static final void includeStoppedPackages(Intent i) {
        // apiStrictlyIsAchieved compares with >, so the flag is added only above API level 11.
        if (Utils.apiStrictlyIsAchieved(11)) {
            i.addFlags(32);
        }
    }

    public static final List findSuitableRunningYPLServices(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List componentNames = new ArrayList();
        // Integer.MAX_VALUE asks for every running service. Matching is by class name only, so
        // instances from any package are collected.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (YPLService.class.getName().equals(service.service.getClassName())) {
                componentNames.add(service.service);
            }
        }
        return componentNames;
    }

    public static Intent getBaseIntentToConnect(Context context) {
        Intent baseIntentToConnect = new Intent(IYPLService.class.getName(), Uri.parse("promolib://" + context.getPackageName()));
        includeStoppedPackages(baseIntentToConnect);
        return baseIntentToConnect;
    }

    public static List queryServicesByIntent(Context context, Intent baseIntent) {
        // A null result from the package manager becomes an empty list, so callers can iterate
        // without a check.
        List queryIntentServices = context.getPackageManager().queryIntentServices(baseIntent, 128);
        if (queryIntentServices == null) {
            queryIntentServices = new ArrayList();
        }
        return queryIntentServices;
    }

    public static final ComponentName findSuitableYPLMasterComponent(Context context, String skipPkg) {
        PackageManager manager = context.getPackageManager();
        int bestVersion = -1;
        ComponentName componentName = null;
        long bestInstallTime = -1;
        for (ResolveInfo serviceInfo : (List<ResolveInfo>) queryServicesByIntent(context, getBaseIntentToConnect(context))) {
            // Packages equal to skipPkg are left out. A candidate counts only when its package
            // holds internet permission and its version info has build type 1.
            if (!serviceInfo.serviceInfo.packageName.equals(skipPkg)) {
                PackageItemInfo service = serviceInfo.serviceInfo;
                String packageName = service.packageName;
                long firstInstallTime = PackageUtils.getFirstInstalledOrUpdatedTimeOfApplication(manager, packageName);
                if (PermissionUtils.hasInternet(manager, packageName)) {
                    VersionInfo versionInfo = YPLGlobalConfiguration.libVersion(context, packageName);
                    // The best version starts at -1, so the first qualifying candidate always
                    // wins. If A has version 5 installed at time 100 and B has version 5 at time
                    // 50, B replaces A, while a version 6 candidate wins whatever its time. A
                    // stored best time below zero also lets an equal-version candidate replace it.
                    int version = versionInfo.getVersion();
                    // Prefer a higher version; on equal versions, the earlier install time
                    if (versionInfo.getBuildType() == 1 && (version > bestVersion
                            || (version == bestVersion && !(firstInstallTime >= bestInstallTime && bestInstallTime >= 0)))) {
                        // Version and time are saved together, so later candidates are compared
                        // against the current winner.
                        componentName = new ComponentName(packageName, service.name);
                        bestVersion = version;
                        bestInstallTime = firstInstallTime;
                    }
                }
            }
        }
        // With no qualifying candidate the result is this application's own YPLService, so the
        // method never returns null.
        if (componentName == null) {
            return new ComponentName(context, YPLService.class);
        }
        return componentName;
    }

    public static final String findSuitableYPLMasterPkg(Context context, String skipPkg) {
        // The lookup never yields null, so this returns the chosen package, which is this package
        // when nothing else qualifies.
        ComponentName name = findSuitableYPLMasterComponent(context, skipPkg);
        if (name != null) {
            return name.getPackageName();
        }
        return null;
    }

    public static final void startSyncAdsThroInactiveCampaign(Context context, String campaignID) {
        // The intent targets the local sync service directly, and SYNC_DATA holds the inactive
        // campaign's ID as a string.
        Intent syncIntent = new Intent(context, YPLSynchronizingAdsService.class);
        syncIntent.putExtra("CAUSE", "CAUSE_BANNER_INACTIVE");
        syncIntent.putExtra("SYNC_FROM_PKG", context.getPackageName());
        syncIntent.putExtra("SYNC_DATA", campaignID);
        if (context != null) {
            context.startService(syncIntent);
        }
    }

    public static final void startSyncAdsThroNewCampaign(Context context, ContentValues campaign) {
        Intent syncIntent = new Intent(context, YPLSynchronizingAdsService.class);
        syncIntent.putExtra("CAUSE", "CAUSE_NEW_CAMPAIGNS");
        syncIntent.putExtra("SYNC_FROM_PKG", context.getPackageName());
        // The single campaign is wrapped in an ArrayList and stored as a parcelable list under the
        // same SYNC_DATA key that holds a plain ID in the inactive-campaign case.
        List arrayList = new ArrayList();
        arrayList.add(campaign);
        syncIntent.putParcelableArrayListExtra("SYNC_DATA", (ArrayList) arrayList);
        if (context != null) {
            context.startService(syncIntent);
        }
    }

    public static final void startCleanupAdsThroOverflow(Context context, Campaign campaign, YPLConfiguration configuration) {
        Intent cleanupIntend = new Intent(context, YPLCleanupAdsService.class);
        cleanupIntend.putExtra("CAUSE", "CAUSE_REPORTS_NEED_CLEANUP");
        cleanupIntend.putExtra("SYNC_FROM_PKG", context.getPackageName());
        // SYNC_DATA carries the configuration's UUID and OPTIONAL_SYNC_DATA the campaign's banner
        // host.
        cleanupIntend.putExtra("SYNC_DATA", configuration.getUUID());
        cleanupIntend.putExtra("OPTIONAL_SYNC_DATA", campaign.getHosts().getBannerHost());
        if (context != null) {
            context.startService(cleanupIntend);
        }
    }

    public static final boolean stopYplRunningServicesSelf(Context context, String exceptPkg) {
        boolean item = false;
        // Returns true when at least one running YPLService belongs to exceptPkg. Those are left
        // running and every other match is stopped.
        for (ComponentName serviceName : (List<ComponentName>) findSuitableRunningYPLServices(context)) {
            Intent stopIntent = new Intent(IYPLService.class.getName());
            stopIntent.setComponent(serviceName);
            if (serviceName.getPackageName().equals(exceptPkg)) {
                item = true;
            } else {
                try {
                    // A failure to stop one service is swallowed, so the loop goes on to the rest.
                    context.stopService(stopIntent);
                } catch (Exception e) {
                }
            }
        }
        return item;
    }
}
