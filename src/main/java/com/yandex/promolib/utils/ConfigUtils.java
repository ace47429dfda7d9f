/*
 * Gathers device, screen, package and network facts into a YPLConfiguration through loadYPLConfig,
 * which calls the other static getters one after another. Screen size comes from the physical
 * display including system bars where the API level allows, and that reading feeds both the size
 * class and the reported width and height. Lookups that fail fall back to placeholders: version
 * strings become "0" or "0.0", while country code and operator id stay Integer.MIN_VALUE, which
 * loadYPLConfig treats as unknown and leaves unset.
 */
package com.yandex.promolib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yandex.promolib.YPLConfiguration;

import java.lang.reflect.Method;

/* ConfigUtils is a collection of static methods that provide device and OS information
 * for the YPL configuration
 */
public final class ConfigUtils {

    private static final String UNDEFINED_APP_VERSION = "0";

    private static final String UNDEFINED_APP_VERSION_NAME = "0.0";

    private static final String DEFAULT_MINOR_VERSION_YY = "00";

    private static final int DIAGONAL_INCHES_TABLET = 7;
    private static final int DIAGONAL_INCHES_TV = 15;

    private static final int MIN_SW_DP_FOR_TABLET = 600;
    private static final int MAX_SW_DP_FOR_PHONE = 480;

    private ConfigUtils() {
    }

    /**
     * Classifies the device as TV, tablet, phone or phablet. Example: 1080x1920 pixels at density
     * 3.0 gives a smallest side of 360 dp; with xdpi and ydpi of 480 the sides are 2.25 and 4
     * inches and the diagonal about 4.59, so neither tablet test holds and 360 <= 480 yields
     * PHONE.
     */
    final static DeviceSizeType deviceSizeType(Context context) {
        DeviceSizeType type;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Point screenSize = getRealDeviceScreenSize(context);

        int x = screenSize.x;
        int y = screenSize.y;

        // Smallest screen side in dp
        float swdp = Math.min(x / dm.density, y / dm.density);

        // Physical size uses the dpi of each axis separately, and the diagonal is the Pythagorean
        // length of the two sides.
        float widthInches = x / dm.xdpi;
        float heightInches = y / dm.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

        // The TV check comes first, so a large screen without touch input is never reported as a
        // tablet.
        if (isAndroidTV(context, diagonalInches)) {
            type = DeviceSizeType.TV;
        } else {
            // A diagonal of 7 inches or more, or a smallest side of 600 dp or more, makes a
            // tablet; a smallest side above 480 dp but below 600 with a smaller diagonal makes a
            // phablet.
            boolean isTabletSmallerMdpi = diagonalInches >= DIAGONAL_INCHES_TABLET;
            boolean isTabletSmaller = swdp >= MIN_SW_DP_FOR_TABLET;

            if (isTabletSmallerMdpi || isTabletSmaller) {
                type = DeviceSizeType.TABLET;
            } else if (swdp <= MAX_SW_DP_FOR_PHONE) {
                type = DeviceSizeType.PHONE;
            } else {
                type = DeviceSizeType.PHABLET;
            }
        }

        return type;
    }

    private static boolean isAndroidTV(Context context, double inches) {
        // Below 15 inches the package manager is not consulted and the result is false.
        boolean isAndroidTV = false;

        // A large screen without a touchscreen is treated as a TV.
        if (inches >= DIAGONAL_INCHES_TV) {
            isAndroidTV = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        }

        return isAndroidTV;
    }

    private static Point getRealDeviceScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int realWidth;
        int realHeight;


        // From API 17 getRealMetrics reports the full display size including system decoration;
        // earlier levels fall back below.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            //new pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;

        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            //reflection for this weird in-between time
            try {
                // On API 14 to 16 the raw size is read through reflection; if those methods are
                // missing or fail, the usable display size is used instead.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                realWidth = display.getWidth();
                realHeight = display.getHeight();

            }

        } else {
            //This should be close, as lower API devices should not have window navigation bars
            realWidth = display.getWidth();
            realHeight = display.getHeight();
        }

        return new Point(realWidth, realHeight);
    }

    /**
     * Each getter runs on its own, so the display is measured three times: for the size class, the
     * width and the height. Model and OS version come from YPLConfiguration defaults, while the
     * manufacturer comes from Build.
     */
    public static final void loadYPLConfig(YPLConfiguration config, Context context) {
        config.setAppVersionName(appVersionName(context));
        config.setAppVersion(appVersion(context));

        config.setLocale(locale(context));

        config.setDeviceSizeType(deviceSizeType(context));

        int screenWidth = screenWidth(context);
        config.setScreenWidth(screenWidth);
        int screenHeight = screenHeight(context);
        config.setScreenHeight(screenHeight);

        String platformDeviceId = platformDeviceId(context);
        config.setPlatformDeviceId(platformDeviceId);

        float scaleFactor = scaleFactor(context);
        int screenDpi = screenDpi(context);

        config.setScreenDpi(screenDpi);
        config.setScalefactor(scaleFactor);
        config.setAppPlatform("android");
        config.setModel(YPLConfiguration.YPL_DEFAULT_CONFIG_MODEL);
        config.setOsVersion(YPLConfiguration.YPL_DEFAULT_CONFIG_OS_VERSION);
        config.setManufacturer(Build.MANUFACTURER);

        int countryCode = countryCode(context);
        // Integer.MIN_VALUE means the operator string was missing or unparseable; the config then
        // keeps whatever value it already had.
        if (countryCode > Integer.MIN_VALUE) {
            config.setCountryCode(countryCode);
        }

        int operatorId = operatorId(context);
        if (operatorId > Integer.MIN_VALUE) {
            config.setOperatorID(operatorId);
        }
    }

    public static final int screenDpi(Context context) {
        int screenDpi = 0;

        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // densityDpi is the density bucket, for example 480 on a device whose density is 3.0.
        screenDpi = metrics.densityDpi;

        return screenDpi;
    }

    public static final float scaleFactor(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static final String platformDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static final int screenWidth(Context context) {
        return getRealDeviceScreenSize(context).x;
    }

    public static final int screenHeight(Context context) {
        return getRealDeviceScreenSize(context).y;
    }

    public static final String locale(Context context) {
        String locale = null;

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();

        // Locale.toString joins language and country with an underscore, as in en_US.
        locale = conf.locale.toString();

        return locale;
    }

    public static final String appVersionName(Context context) {
        String versionName = UNDEFINED_APP_VERSION_NAME;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static final String appVersion(Context context) {
        String versionCode = UNDEFINED_APP_VERSION;
        try {
            // The integer version code is turned into a string; a failed lookup keeps "0".
            versionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    public static final int countryCode(Context context) {
        int code = Integer.MIN_VALUE;

        String networkOperator = networkOperator(context);
        if (!TextUtils.isEmpty(networkOperator)) {
            try {
                // The operator string begins with a three-digit country code followed by the
                // network code, so "31026" yields 310; a shorter or non-numeric string throws and
                // leaves MIN_VALUE.
                String countryCode = networkOperator.substring(0, 3);
                code = Integer.parseInt(countryCode);
            } catch (Exception e) {
            }
        }

        return code;
    }

    public static final int operatorId(Context context) {
        int id = Integer.MIN_VALUE;

        String networkOperator = networkOperator(context);
        if (!TextUtils.isEmpty(networkOperator)) {
            try {
                // Everything after the third character is the network code, so "31026" yields 26
                // and a leading zero in a code such as "01" is lost by parsing.
                String operatorId = networkOperator.substring(3);
                id = Integer.parseInt(operatorId);
            } catch (Exception e) {
            }
        }

        return id;
    }

    public static final String networkOperator(Context context) {
        String networkOperator = null;

        // Returns null when there is no telephony service; an empty string can also come back, and
        // both callers treat either as unknown.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            networkOperator = tm.getNetworkOperator();
        }

        return networkOperator;
    }

}
