/*
 * Builds and caches the SDK's User-Agent string, and returns the HTTP request queue from the
 * pinning channel.
 */
package com.yandex.auth.account;

import android.os.Build;

import java.util.Locale;

public final class UserAgent {

    private static String userAgent = null;
    private static final Object LOCK = new Object();
    private static final String USER_AGENT = "com.yandex.mobile.auth.sdk/%s (%s %s; Android %s)";

    public static String getUserAgent() {
        if (userAgent == null) {
            synchronized (LOCK) {
                // Checked again under the lock, so that concurrent first callers format the string
                // only once.
                if (userAgent == null) {
                    // 270 splits into major 2 and minor 70. This gives, for example,
                    // com.yandex.mobile.auth.sdk/2.70.1895 (maker model; Android release).
                    int version = Integer.parseInt("270");
                    int major = version / 100;
                    int minor = version % 100;
                    String buildNumber = "1895";
                    userAgent = String.format(Locale.US, USER_AGENT, String.format(Locale.US, "%s.%s.%s", major, minor, buildNumber),
                            android.os.Build.MANUFACTURER,
                            android.os.Build.MODEL, Build.VERSION.RELEASE);
                }
            }
        }
        return userAgent;
    }

    public static final com.android.volley.RequestQueue getHttpClient() {
        PinningManager pm = PinningManager.getInstance();
        // Returns null when the pinning channel cannot be set up.
        return pm.ensureChannel() ? (com.android.volley.RequestQueue) pm.channel.getClient() : null;
    }
}
