/*
 * Reports to AppMetrica through the library's static YandexMetrica and YandexMetricaInternal calls
 * rather than a held reporter. The public constructor records the key and initializes the library
 * with it, while the protected one does neither. Parameter copying and user info conversion match
 * the other tracker, so null parameters become an empty map and null user info is forwarded as
 * null.
 */
package com.yandex.android.metricawrapper;

import android.app.Activity;
import android.content.Context;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to report to AppMetrica analytics.
 *
 */
public class MetricaAnalyticsTracker implements AppAnalyticsTracker {

    /**
     * Null when the protected constructor is used; the report methods never read it, since the
     * static calls take no key.
     */
    protected String mApiKey = null;

    protected MetricaAnalyticsTracker() {}

    public MetricaAnalyticsTracker(Context context, String apiKey) {
        mApiKey = apiKey;
        YandexMetrica.initialize(context, apiKey);
    }

    @Override
    public final void onStartSession(Activity activity) {
        // Static calls, so every instance of this class reports into the same library state.
        YandexMetrica.onResumeActivity(activity);
    }

    @Override
    public final void onEndSession(Activity activity) {
        YandexMetrica.onPauseActivity(activity);
    }

    @Override
    public final void trackEvent(String event) {
        YandexMetrica.reportEvent(event);
    }

    @Override
    public final void trackEvent(String event, Map parameters) {
        // Null yields an empty map instead of passing null to reportEvent, and a non-null map is
        // copied shallowly.
        Map preparedParams = cloneParameters(parameters);
        YandexMetrica.reportEvent(event, preparedParams);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = toMetricaUserInfo(userInfo);
        YandexMetricaInternal.setUserInfo(metricaUserInfo);
    }

    @Override
    public void trackUserInfo(UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = toMetricaUserInfo(userInfo);
        YandexMetricaInternal.reportUserInfoEvent(metricaUserInfo);
    }

    private static final Map cloneParameters(Map parameters) {
        Map result;
        if (parameters == null) {
            result = new HashMap();
        } else {
            result = new HashMap(parameters);
        }
        return result;
    }

    private static final com.yandex.metrica.UserInfo toMetricaUserInfo(UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = null;
        if (userInfo != null) {
            metricaUserInfo = new com.yandex.metrica.UserInfo();
            metricaUserInfo.setUserId(userInfo.getId());
            metricaUserInfo.setOptions(userInfo.getOptions());
            metricaUserInfo.setType(userInfo.getType());
        }
        return metricaUserInfo;
    }

}
