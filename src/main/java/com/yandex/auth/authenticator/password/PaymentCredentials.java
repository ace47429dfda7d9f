/*
 * Supplies PasswordLogin with the payment service's token URL and the payment client id and
 * secret. isLogin returns false, so PasswordLogin skips the login-name request and takes the login
 * from the entered credentials. getDeviceId returns null and is therefore never reached in that
 * flow.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.account.AuthUrlBuilder;

public final class PaymentCredentials implements CredentialsSource {

    private final AmConfig config;

    public PaymentCredentials(AmConfig config) {
        this.config = config;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public AmTypes.Service getService() {
        return AmTypes.Service.PAYMENT;

    }

    @Override
    public String getToken() {
        return new AuthUrlBuilder(config, AmTypes.Service.PAYMENT).buildUrl("token");
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getClientId() {
        return this.config.getPaymentClientId();
    }

    @Override
    public String getClientSecret() {
        return this.config.getPaymentClientSecret();
    }

}
