/*
 * Collects application facts once per process (version name and code, package name, current
 * locale, a build date and a clid string) and exposes them through getters on a lazily created
 * singleton. All work happens in the private constructor, which only getInstance reaches, so the
 * first caller's Context decides every value. The clid is read from shared preferences first. If
 * it is absent there, it comes from a manifest meta-data entry and is written back to preferences,
 * so later launches skip the manifest lookup. Any exception stops the remaining steps and leaves
 * the later fields at their initial values.
 */
package ru.yandex.yandexcity.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Application info */
public class AppInfo {
    /**
     * Fixed value; nothing in this class changes it.
     */
    private String platform = "android";
    private String versionName = "";
    /**
     * Stays -1 if a package lookup throws before the assignment.
     */
    private int versionCode = -1;
    private Date buildDate;
    private String buildDateText = "";
    private String locale;
    /**
     * This initial value survives only if an exception comes before the preferences read;
     * otherwise it is replaced, possibly by null.
     */
    private String clid = "clid.number";
    private String packageName;
    private static AppInfo instance;

    private AppInfo(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            versionName = packageManager.getPackageInfo(context.getPackageName(),
                    0).versionName;
            versionCode = packageManager.getPackageInfo(context.getPackageName(),
                    0).versionCode;
            packageName = context.getPackageName();
            locale = context.getResources().getConfiguration().locale.toString();

            final ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    0);
            // The modification time of the APK's classes.dex entry serves as the build date; a
            // missing entry makes getTime throw, and the catch below absorbs it.
            final ZipFile zf = new ZipFile(appInfo.sourceDir);
            final ZipEntry ze = zf.getEntry("classes.dex");
            final long time = ze.getTime();
            zf.close();
            buildDate = new Date(time);
            buildDateText = DateFormat.getLongDateFormat(context).format(buildDate);

            SharedPreferences settings = context.getSharedPreferences("Yandex.Places.Preferences",
                    0);
            // A null default marks that nothing is stored yet, which triggers the manifest lookup.
            clid = settings.getString("clid", null);
            if (clid == null) {
                Object clidObject = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.get("ru.yandex.yandexcity.CLID");
                if (clidObject != null) {
                    // Meta-data may hold text or a number; an Integer becomes its decimal text, so
                    // 12345 becomes "12345".
                    if (clidObject instanceof String) {
                        clid = (String) clidObject;
                    } else if (clidObject instanceof Integer) {
                        clid = Integer.toString(((Integer) clidObject).intValue());
                    }

                    SharedPreferences.Editor ed = settings.edit();
                    ed.putString("clid", clid);
                    ed.commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context the context
     * @return the instance
     */
    public static AppInfo getInstance(Context context) {
        // Created on the first call only; later calls ignore their context argument.
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    /**
     * @return the platform name
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @return the version name
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @return the version code
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * @return the locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @return the build date as text
     */
    public String getBuildDateText() {
        return buildDateText;
    }

    /**
     * @return the build date
     */
    public Date getBuildDate() {
        return buildDate;
    }

    /**
     * @return the clid
     */
    public String getClid() {
        return clid;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }
}
