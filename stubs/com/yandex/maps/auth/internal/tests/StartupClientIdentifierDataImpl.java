// Stands in for the map SDK sign-in test harness's identifier result: a fresh random device id and uuid.
package com.yandex.maps.auth.internal.tests;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

import java.util.UUID;

class StartupClientIdentifierDataImpl implements StartupClientIdentifierData {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private final String uuid = UUID.randomUUID().toString().replace("-", "");

    public String getDeviceId() {
        return deviceId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean hasError() {
        return false;
    }

    public boolean isNetworkError() {
        return false;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorDescription() {
        return null;
    }
}
