/*
 * Package manager queries: whether an app named by a campaign Restriction is installed within
 * optional version bounds, which class loader to use for another package's code, and the latest
 * install, update or file modification time of a package.
 */
package com.yandex.promolib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yandex.promolib.campaign.Restriction;

import java.io.File;

/* PackageUtils is a collection of methods to get info about packages.
 * */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * Example: with min 10 and max 20, installed version 15 passes, 25 fails the max test and 5
     * fails the min test; a missing package gives false because appInstalled stays false. A bound
     * of 0 or less is ignored.
     */
    public static final boolean isAppInstalled(final Context context, final Restriction restriction) {
        boolean appInstalled = false;
        boolean versionFound = false;

        String appPackage = restriction.getAppInstalled();

        int installedVersionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();

            PackageInfo info = manager.getPackageInfo(appPackage, 0);
            installedVersionCode = info.versionCode;
            appInstalled = true;
        } catch (Exception e) {
            appInstalled = false;
        }

        versionFound = appInstalled;

        // Version bounds are checked only when set and the installed version is known
        if (restriction.getMinVersion() > 0 && installedVersionCode > 0) {
            if (appInstalled && installedVersionCode >= restriction.getMinVersion()) {
                versionFound = true;
            } else {
                versionFound = false;
            }
        }

        if (restriction.getMaxVersion() > 0 && installedVersionCode > 0) {
            // A failed min test stays false here, so both bounds must hold for true.
            if (!versionFound || installedVersionCode > restriction.getMaxVersion()) {
                versionFound = false;
            } else {
                versionFound = true;
            }
        }

        return versionFound;
    }

    public static final ClassLoader getPackageClassLoader(final Context context, String pkgName) {
        Context curContext = null;

        try {
            curContext = context.createPackageContext(pkgName,
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // If the package cannot be found, the caller's own class loader is returned rather than
        // null.
        ClassLoader classLoader = (curContext != null ? curContext.getClassLoader() : context
                .getClassLoader());

        return classLoader;
    }

    public static final long getFirstInstalledOrUpdatedTimeOfApplication(PackageManager pm, String packageName) {
        long targetDate = -1L;

        try {
            // When the API check passes, the later of first install and last update time is taken;
            // otherwise the value stays -1.
            if (Utils.apiStrictlyIsAchieved(8)) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                targetDate = Math.max(packageInfo.firstInstallTime, packageInfo.lastUpdateTime);
            }
        } catch (Exception e) {
            targetDate = -1L;
        }

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            String appFile = appInfo.sourceDir;
            File tempFile = new File(appFile);
            // The modification time of the package's source file can raise the result further; the
            // maximum of the available timestamps is returned, or -1 when none could be read.
            if (tempFile.exists()) {
                long timeStamp = tempFile.lastModified();
                targetDate = Math.max(targetDate, timeStamp);
            }
        } catch (Exception e) {
        }

        return targetDate;
    }

}
