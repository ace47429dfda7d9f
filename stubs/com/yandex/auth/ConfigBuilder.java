// Stands in for the account library's configuration builder; prod hosts come from string resources.
package com.yandex.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.util.CommonUtils;

public class ConfigBuilder {
    private final ConfigData data = new ConfigData();
    private AppAnalyticsTracker analyticsTracker;
    private StartupClientIdentifierProvider identifierProvider;

    public static ConfigBuilder getProdBuilder(Context context, boolean handleLinksSelf, AmTypes.Service service) {
        ConfigBuilder builder = new ConfigBuilder();
        ConfigData data = builder.data;
        data.mServices = new AmTypes.Service[] {service};
        data.mAccountType = service == AmTypes.Service.TEAM ? 4 : 2;
        data.mHandleLinksSelf = handleLinksSelf;
        data.mPackageName = context.getPackageName();
        data.mDebugApp = CommonUtils.isDebuggable(context.getApplicationInfo());
        data.mOauthHost = context.getString(R.string.am_oauth_host);
        data.mRegistratorHost = context.getString(R.string.am_registrator_host);
        data.mAccountContractAuthority = "com.yandex.auth." + context.getPackageName() + ".YandexAccountProvider";
        return builder;
    }

    public static void putToIntent(AmConfig config, Intent intent) {
        intent.putExtras(config.toBundle());
    }

    public static AmConfig configFromActivityIntent(Activity activity) {
        return AmConfig.fromBundle(activity.getIntent().getExtras());
    }

    public ConfigBuilder setShowSelectedAccount(boolean show) { data.mShowSelectedAccount = show; return this; }

    public ConfigBuilder setSkipSingleAccount(boolean skip) { data.mSkipSingleAccount = skip; return this; }

    public ConfigBuilder setAuthMode(int accountType) { data.mAccountType = accountType; return this; }

    public ConfigBuilder setClientId(String clientId) { data.mClientId = clientId; return this; }

    public ConfigBuilder setClientSecret(String clientSecret) { data.mClientSecret = clientSecret; return this; }

    public ConfigBuilder setXtokenClientId(String clientId) { data.mXtokenClientId = clientId; return this; }

    public ConfigBuilder setXtokenClientSecret(String clientSecret) { data.mXtokenClientSecret = clientSecret; return this; }

    public ConfigBuilder setTheme(AmTypes.Theme theme) { data.mTheme = theme; return this; }

    public ConfigBuilder setAppVersion(String version) { data.mAppVersion = version; return this; }

    public ConfigBuilder setAnalyticsTracker(AppAnalyticsTracker tracker) { analyticsTracker = tracker; return this; }

    public ConfigBuilder setIdentifierProvider(StartupClientIdentifierProvider provider) { identifierProvider = provider; return this; }

    public AmConfig build() {
        AuthenticatorUiUtils.appAnalyticsTracker = analyticsTracker;
        AuthenticatorUiUtils.startupClientIdentifierProvider = identifierProvider;
        return new AmConfig(data, new AmConfig.Identifiers());
    }
}
