/*
 * Static lookups of device and app details, each made afresh on every call. They return the app's
 * label, the Build model, brand and release, the default display's size in pixels, the default
 * locale string and the network provider's last known location.
 */
package ru.yandex.speechkit.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

class PlatformInfoHelper {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        // The value is the brand from Build.BRAND.
        return Build.BRAND;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int[] getScreenMetrics(Context context) {
        DisplayMetrics displaymetrics;
        displaymetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displaymetrics);
        // The array holds width first, then height, in pixels.
        return (new int[] {
            displaymetrics.widthPixels, displaymetrics.heightPixels
        });
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static double[] getLocation(Context context) {
        LocationManager locationmanager;
        Location location;
        locationmanager = (LocationManager)context.getSystemService("location");
        // Only the network provider is asked, and with no known fix both latitude and longitude
        // come back as 0.0.
        location = locationmanager.getLastKnownLocation("network");
        if (location != null) {
            double d = location.getLatitude();
            double d1 = location.getLongitude();
            return (new double[] {
                d, d1
            });
        } else {
            return (new double[] {
                0.0D, 0.0D
            });
        }
    }

    static final String TAG = "SpeechKit";
}
