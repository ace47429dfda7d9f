/*
 * Keeps one process-wide account manager configuration plus the chosen account name and token, all
 * reached through static methods. The instance lives in ConfigGenerator$InstanceHolder, so the
 * first static access builds the config from the application context. setAuthAccount writes the
 * account both to a field and into the shared AmConfig, while the token is only kept here.
 */
package com.yandex.auth.client.city;

import android.content.Context;

import com.yandex.android.metricaamwrapper.AmMetricaAnalyticsTracker;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ConfigBuilder;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.geo.AppInfo;

public class ConfigGenerator {
   private static final String CLIENT_ID = "30+/KWNLoq/WLgXsw4vu/9IKYuciDaOA01iCrGmkvgbtT+WmitsJF6CeXNCNoqSz";
   private static final String CLIENT_SECRET = "jRunJClV7E4WWKM3w49ovCyFBFS0gV13G6QhoWuAXipXws7iyS79BOm4gzc9FNp3";
   private static final String XTOKEN_CLIENT_ID = "2BCnU3GYz5nTVhA+ospReg6jQRPMgCd2a8cF8CzjDsmEoJ6o6QeWTsOkNiMt2OlK";
   private static final String XTOKEN_CLIENT_SECRET = "iRytEQKY96jLFBK7z9+OoH+Czn047IF6A35pMwzcajYB3vDUVWXbyCvV12A6v2qY";
   /**
    * Built during class initialization from Application.getContext(), so the application context
    * must exist before this class is first touched; the same provider is also handed to the
    * config.
    */
   private static MetricaStartupClientIdentifierProvider metricaStartupClientIdentifierProvider = new MetricaStartupClientIdentifierProvider(Application.getContext());
   private String mAuthAccount;
   private String mAuthToken;
   private AmConfig mConfig;

   /**
    * Package-private so only the holder in this package creates the instance.
    */
   ConfigGenerator() {
      this.mConfig = baseConfig(Application.getContext());
   }

   private static AmConfig baseConfig(Context context) {
      AppInfo appInfo = AppInfo.getInstance(Application.getContext());
      // Configures a production login builder with client credentials, a light theme, the app
      // version name, and the analytics tracker and identifier provider that
      // ConfigVerifier.verifyProviders later checks for.
      return ConfigBuilder.getProdBuilder(context, false, AmTypes.Service.LOGIN).setShowSelectedAccount(true).setSkipSingleAccount(false).setAuthMode(10).setClientId("30+/KWNLoq/WLgXsw4vu/9IKYuciDaOA01iCrGmkvgbtT+WmitsJF6CeXNCNoqSz").setClientSecret("jRunJClV7E4WWKM3w49ovCyFBFS0gV13G6QhoWuAXipXws7iyS79BOm4gzc9FNp3").setXtokenClientId("2BCnU3GYz5nTVhA+ospReg6jQRPMgCd2a8cF8CzjDsmEoJ6o6QeWTsOkNiMt2OlK").setXtokenClientSecret("iRytEQKY96jLFBK7z9+OoH+Czn047IF6A35pMwzcajYB3vDUVWXbyCvV12A6v2qY").setTheme(AmTypes.Theme.LIGHT).setAppVersion(appInfo.getVersionName()).setSkipSingleAccount(false).setAnalyticsTracker(new AmMetricaAnalyticsTracker(Application.getContext())).setIdentifierProvider(metricaStartupClientIdentifierProvider).build();
   }

   /**
    * The first call here creates the holder instance and therefore builds the config.
    */
   public static AmConfig getConfig() {
      return ConfigGenerator$InstanceHolder.INSTANCE.mConfig;
   }

   public static MetricaStartupClientIdentifierProvider getMetricaStartupClientIdentifierProvider() {
      return metricaStartupClientIdentifierProvider;
   }

   /**
    * Also pushes the account into the shared config, so later users of getConfig see it as the
    * selected account.
    */
   public static void setAuthAccount(String authAccount) {
      ConfigGenerator$InstanceHolder.INSTANCE.mAuthAccount = authAccount;
      ConfigGenerator$InstanceHolder.INSTANCE.mConfig.setSelectedAccount(authAccount);
   }

   public static String getAuthAccount() {
      return ConfigGenerator$InstanceHolder.INSTANCE.mAuthAccount;
   }

   /**
    * Only stored here; unlike the account, the token is not written into the config.
    */
   public static void setAuthToken(String authToken) {
      ConfigGenerator$InstanceHolder.INSTANCE.mAuthToken = authToken;
   }

   public static String getAuthToken() {
      return ConfigGenerator$InstanceHolder.INSTANCE.mAuthToken;
   }
}
