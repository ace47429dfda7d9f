// Stands in for the account library's configuration: client credentials, hosts, account filter.
package com.yandex.auth;

import android.os.Bundle;

import com.yandex.auth.config.AuthConfig;

import java.io.Serializable;

public class AmConfig implements AuthConfig {
    public static class Identifiers implements Serializable {
        public String mDeviceId;
        public String mUuid;
    }

    public final ConfigData params;
    public final Identifiers identifiers;
    public boolean useOAuthHost;
    public boolean noIdentifiers;

    AmConfig(ConfigData params, Identifiers identifiers) {
        this.params = params;
        this.identifiers = identifiers;
    }

    public static AmConfig fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("config")) {
            return null;
        }
        return new AmConfig((ConfigData) bundle.getSerializable("config"),
                (Identifiers) bundle.getSerializable("identifiers"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", params);
        bundle.putSerializable("identifiers", identifiers);
        return bundle;
    }

    public AccountsPredicate getAccountsPredicate() {
        AccountsSelector selector = new AccountsSelector();
        selector.setAccountType(getAccountType());
        selector.setAffinity(getAffinity());
        return selector;
    }

    public void setSelectedAccount(String name) { params.mSelectedAccount = name; }

    public void setDeviceId(String deviceId) { identifiers.mDeviceId = deviceId; }

    public void setUuid(String uuid) {
        identifiers.mUuid = uuid;
        params.mUuid = uuid;
    }

    public String getServiceClientId(AmTypes.Service service) {
        return service == AmTypes.Service.TEAM ? getYtClientId()
                : service == AmTypes.Service.PAYMENT ? getPaymentClientId() : getClientId();
    }

    public String getAccountClientId(AmTypes.Service service) {
        return service == AmTypes.Service.TEAM ? getYtXtokenClientId() : getXtokenClientId();
    }

    public String getAccountClientSecret(AmTypes.Service service) {
        return service == AmTypes.Service.TEAM ? getYtXtokenClientSecret() : getXtokenClientSecret();
    }

    public String getServiceHost(AmTypes.Service service) { return params.mOauthHost; }

    public boolean isHttpsEnabled(AmTypes.Service service) { return params.mHttpsEnabled; }

    public boolean useStrictSsl(AmTypes.Service service) { return params.mStrictSsl; }

    public int getAccountType() { return params.getAccountType(); }

    public AmTypes.Affinity getAffinity() { return params.mAffinity; }

    public String getClientId() { return params.mClientId; }

    public String getClientSecret() { return params.mClientSecret; }

    public String getPackageName() { return params.mPackageName; }

    public String getPaymentClientId() { return params.mPaymentClientId; }

    public String getPaymentClientSecret() { return params.mPaymentClientSecret; }

    public AmTypes.Service[] getServices() { return params.mServices; }

    public String getXtokenClientId() { return params.mXtokenClientId; }

    public String getXtokenClientSecret() { return params.mXtokenClientSecret; }

    public String getYtClientId() { return params.mYtClientId; }

    public String getYtClientSecret() { return params.mYtClientSecret; }

    public String getYtXtokenClientId() { return params.mYtXtokenClientId; }

    public String getYtXtokenClientSecret() { return params.mYtXtokenClientSecret; }

    public boolean isDebugApp() { return params.mDebugApp; }
}
