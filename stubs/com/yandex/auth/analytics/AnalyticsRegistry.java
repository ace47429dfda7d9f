// Stands in for the account library's analytics state: versions, client app and device identifiers.
package com.yandex.auth.analytics;

import com.yandex.auth.AmConfig;
import com.yandex.auth.util.AppContext;

public final class AnalyticsRegistry {
    private static final AnalyticsRegistry instance = new AnalyticsRegistry();
    public final String amBuild = "1895";
    public final String amVersion = "2.70";
    public String masterPackage;
    public String masterVersion;
    public String clientPackage;
    public String clientVersion;
    private String deviceId;
    private String uuid;

    public static AnalyticsRegistry getInstance() {
        return instance;
    }

    public synchronized void configure(AmConfig config) {
        clientPackage = config.getPackageName();
        clientVersion = config.params.mAppVersion;
        if (config.identifiers.mDeviceId != null) deviceId = config.identifiers.mDeviceId;
        if (config.identifiers.mUuid != null) uuid = config.identifiers.mUuid;
    }

    public synchronized String getDeviceId(boolean known) { return deviceId; }

    public synchronized String getUuid(boolean known) { return uuid; }

    /** The app's uuid names its trust configuration; before it is known the app's package does when fallback is set. */
    public synchronized String getTrustConfigurationId(boolean fallback) {
        if (uuid != null || !fallback) {
            return uuid;
        }
        return clientPackage != null ? clientPackage : AppContext.getInstance().getPackageName();
    }
}
