/*
 * Contract each back end implements so AppAnalytics can forward session boundaries, events with
 * optional parameters, and user info to it.
 */
package com.yandex.android.appanalytics;

import android.app.Activity;

import java.util.Map;

public interface AppAnalyticsTracker {
    public void onStartSession(Activity activity);
    public void onEndSession(Activity activity);
    public void trackEvent(String event);
    public void trackEvent(String event, Map parameters);
    public void setUserInfo(UserInfo userInfo);
    public void trackUserInfo(UserInfo userInfo);
}
