// Stands in for the account library's analytics reporter: events go to the app's analytics tracker.
package com.yandex.auth.analytics;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ConfigData;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.social.SocialAuthData;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {
    static void track(String event, Object... keyValues) {
        AppAnalyticsTracker tracker = AuthenticatorUiUtils.appAnalyticsTracker;
        if (tracker != null) {
            Map params = new HashMap();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], String.valueOf(keyValues[i + 1]));
            }
            tracker.trackEvent(event, params);
        }
    }

    public static void sendUserInfo(AnalyticsUserInfo info) {
        if (AuthenticatorUiUtils.appAnalyticsTracker != null && info != null) {
            AuthenticatorUiUtils.appAnalyticsTracker.trackUserInfo(info);
        }
    }

    public static void setUserInfo(AnalyticsUserInfo info) {
        if (AuthenticatorUiUtils.appAnalyticsTracker != null && info != null) {
            AuthenticatorUiUtils.appAnalyticsTracker.setUserInfo(info);
        }
    }

    public static void trackAccountAction(YandexAccount account, String action) { track("am.account." + action, "uid", account.getUid()); }

    public static void trackAccountsList(AmConfig config) { track("am.accounts_list"); }

    public static void trackApiResponseError(ApiResponse response) { track("am.api_error", "status", response.getStatus()); }

    public static void trackAuthEnd(String accountType) { track("am.auth_end", "type", accountType); }

    public static void trackPasswordRestore() { track("am.password_restore"); }

    public static void trackRegistrationEnd(String accountType) { track("am.registration_end", "type", accountType); }

    public static void trackRegistrationError(ApiError error) { track("am.registration_error", "field", error.field, "code", error.code); }

    public static void trackRegistrationStart(AmConfig config) { track("am.registration_start"); }

    public static void trackSocialAuth(SocialAuthData provider) { track("am.social_auth", "provider", provider.code); }

    public static void trackUserInfo(ConfigData params) { track("am.registration_screen", "account_type", params.getAccountType()); }
}
