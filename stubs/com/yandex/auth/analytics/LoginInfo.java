// Stands in for the account library's device identifiers of the client app.
package com.yandex.auth.analytics;

public final class LoginInfo {
    public final String deviceId;
    public final String uuid;

    public LoginInfo(String deviceId, String uuid) {
        this.deviceId = deviceId;
        this.uuid = uuid;
    }
}
