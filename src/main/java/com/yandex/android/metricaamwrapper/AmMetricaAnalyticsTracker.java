/*
 * Reports to AppMetrica through an IReporter chosen once in the constructor. The constructor reads
 * the app's debuggable flag to pick the test or production key, initializes the library and keeps
 * the reporter used by every later call. Event parameters are copied into a new HashMap before
 * reporting, and this package's UserInfo is turned into the library's UserInfo, with null passed
 * on as null.
 */
package com.yandex.android.metricaamwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;
import com.yandex.metrica.IReporter;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to report to AppMetrica analytics.
 *
 */
public class AmMetricaAnalyticsTracker implements AppAnalyticsTracker {

    private static final String PROD_API_KEY = "<PROD_API_KEY>";
    private static final String TEST_API_KEY = "<TEST_API_KEY>";

    /**
     * Set once in the constructor; every report method uses it without a null check.
     */
    IReporter mReporter;

    public AmMetricaAnalyticsTracker(Context context) {

        // Debuggable builds report under TEST_API_KEY and all others under PROD_API_KEY.
        boolean isDebug = isDebugApp(context);

        String apiKey;

        if (isDebug) {
            apiKey = TEST_API_KEY;
        } else {
            apiKey = PROD_API_KEY;
        }

        // Initialization comes before sharedReporter so the library is set up before a reporter is
        // requested for the key.
        YandexMetricaInternal.initialize(context);
        mReporter = YandexMetricaInternal.sharedReporter(context, apiKey);
    }


    private boolean isDebugApp(Context context) {
        // Tests one bit, so flags holding FLAG_DEBUGGABLE among other bits still give true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    @Override
    public final void onStartSession(Activity activity) {
        mReporter.onResumeActivity(activity);
    }

    @Override
    public final void onEndSession(Activity activity) {
        mReporter.onPauseActivity(activity);
    }

    @Override
    public final void trackEvent(String event) {
        mReporter.reportEvent(event);
    }

    @Override
    public final void trackEvent(String event, Map parameters) {
        // Null becomes an empty map, and a non-null map gets a shallow copy, so later changes to
        // the caller's map do not reach the reporter.
        Map preparedParams = cloneParameters(parameters);
        mReporter.reportEvent(event, preparedParams);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = toMetricaUserInfo(userInfo);
        mReporter.setUserInfo(metricaUserInfo);
    }

    @Override
    public void trackUserInfo(UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = toMetricaUserInfo(userInfo);
        mReporter.reportUserInfoEvent(metricaUserInfo);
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
        // Stays null for null input, so setUserInfo and trackUserInfo pass null to the reporter.
        com.yandex.metrica.UserInfo metricaUserInfo = null;
        if (userInfo != null) {
            metricaUserInfo = new com.yandex.metrica.UserInfo();
            metricaUserInfo.setUserId(userInfo.getId());
            // The options map is passed by reference, not copied as event parameters are.
            metricaUserInfo.setOptions(userInfo.getOptions());
            metricaUserInfo.setType(userInfo.getType());
        }
        return metricaUserInfo;
    }

}
