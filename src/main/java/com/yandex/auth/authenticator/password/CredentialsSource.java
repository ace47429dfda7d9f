/*
 * Describes where PasswordLogin takes its token URL, client pair, service and second-step settings
 * from.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmTypes;

public interface CredentialsSource {
    boolean isLogin();

    AmTypes.Service getService();

    String getToken();

    String getDeviceId();

    String getClientId();

    String getClientSecret();
}
