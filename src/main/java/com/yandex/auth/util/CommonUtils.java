/*
 * Stateless static helpers: screen-size checks, null-tolerant copies and emptiness tests, Parcel
 * round-tripping, connectivity and debug-flag checks, bitmap conversion, reflective int field
 * access and reading integers from a Bundle. The reflective and parsing helpers swallow their
 * exceptions and return fallback values instead of throwing.
 */
package com.yandex.auth.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;

import com.yandex.auth.AuthenticatorUiUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class CommonUtils {
    static final String TAG = getClassName(CommonUtils.class);

    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing the smaller pixel dimension by density gives the smallest screen width in dp,
        // the same in either orientation.
        float widthDpi = Math.min(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density);
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        // Physical diagonal in inches from the x and y dpi. Example: 1200x1920 px, density 2, xdpi
        // and ydpi 240 give 600 dp and sqrt(5² + 8²) ≈ 9.4 inches, so both thresholds pass and the
        // device counts as a tablet.
        double diagonalDpi = Math.sqrt(heightInches * heightInches + widthInches * widthInches);
        return diagonalDpi >= 7.0d && widthDpi >= 600.0f;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static Date copyDate(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime());
    }

    public static boolean isBlank(String string) {
        // Null and whitespace-only strings both count as blank.
        return string == null || string.trim().equals("");
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static X509Certificate[] copyCertificates(X509Certificate[] certificates) {
        X509Certificate[] ret = null;
        if (certificates != null) {
            ret = new X509Certificate[certificates.length];
            // Copies only the array; the certificate objects are shared.
            System.arraycopy(certificates, 0, ret, 0, certificates.length);
        }
        return ret;
    }

    public static String getClassName(Class clazz) {
        return AuthenticatorUiUtils.getLogTag(clazz);
    }

    public static Iterable orEmptyIterable(Iterable value) {
        // Collections.emptyList is immutable, so callers may only read the result.
        return value == null ? Collections.emptyList() : value;
    }

    public static Object[] orEmptyArray(Object[] value) {
        return value == null ? new Object[0] : value;
    }

    public static boolean equalsNullSafe(Object first, Object second) {
        // True when both are null or when first.equals(second); (null, "a") fails the second
        // clause and ("a", null) fails the first, since equals returns false for null.
        return (first == null || first.equals(second)) && (first != null || second == null);
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static ResultReceiver copyResultReceiver(ResultReceiver receiver) {
        // Writing into a Parcel and reading back from position 0 yields a new receiver; the pooled
        // Parcel is recycled once read and must not be touched afterwards.
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        if (context != null) {
            // A null context or no active network reports false.
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetwork != null) {
                result = activeNetwork.isConnected();
            }
        }
        return result;
    }

    public static boolean isDebuggable(ApplicationInfo info) {
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE.
        return (info.flags & 2) != 0;
    }

    public static String utf8String(byte[] bytes) {
        try {
            // Java requires every platform to support UTF-8, so the empty-string fallback is not
            // reached in practice; a null array throws.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getMessageOrEmpty(Throwable exception) {
        // A null message becomes an empty string; a null exception throws.
        return exception.getMessage() != null ? exception.getMessage() : "";
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality argument of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        // decodeByteArray returns null for bytes it cannot decode; a null array throws.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static int getPrivateIntField(Object instance, String fieldName) {
        // Integer.MIN_VALUE is returned on any failure, such as a missing field, a wrong type or
        // denied access, so a field that really holds MIN_VALUE looks the same.
        int i = Integer.MIN_VALUE;
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass is not found.
            Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            i = field.getInt(instance);
        } catch (Exception e) {
        }
        return i;
    }

    public static boolean setPrivateIntField(Object instance, String fieldName, int value) {
        boolean result = false;
        try {
            Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // The int is boxed for set; true comes back only if no exception was raised.
            field.set(instance, value);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public static int getIntOrParse(Bundle bundle, String key) {
        // MIN_VALUE marks an absent or non-int entry, and then the value is read as a string.
        // Example: "5" gives 5, while "abc" or a missing key leaves the fallback 2, since
        // parseInt(null) also throws NumberFormatException.
        int value = bundle.getInt(key, Integer.MIN_VALUE);
        if (value == Integer.MIN_VALUE) {
            value = 2;
            try {
                value = Integer.parseInt(bundle.getString(key));
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }
}
