/*
 * Supplies PasswordLogin with the token URL and the account client id and secret for one service,
 * fixed at construction. Only the LOGIN service answers true to isLogin. In that case
 * PasswordLogin follows the token exchange with a request to the login URL that getDeviceId
 * returns.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.UrlBuilder;
import com.yandex.auth.util.AccountUtils;

public final class ServiceCredentials implements CredentialsSource {

    private final AmConfig config;

    private final AmTypes.Service service;

    public ServiceCredentials(AmConfig config, String authAccount, AmTypes.Service service) {
        this.config = config;
        // An explicit service takes precedence. When it is null, the service is derived from the
        // account name and the config's account type.
        if (service != null) {
            this.service = service;
        } else {
            this.service = AccountUtils.getServiceType(authAccount, config.getAccountType());
        }
    }

    @Override
    public boolean isLogin() {
        return AmTypes.Service.LOGIN.equals(service);
    }

    @Override
    public AmTypes.Service getService() {
        return service;
    }

    @Override
    public String getToken() {
        return new AuthUrlBuilder(config, service).buildUrl("token");
    }

    @Override
    public String getDeviceId() {
        return new UrlBuilder(config).getLoginUrl();
    }

    @Override
    public String getClientId() {
        return this.config.getAccountClientId(this.service);
    }

    @Override
    public String getClientSecret() {
        return this.config.getAccountClientSecret(this.service);
    }

}
