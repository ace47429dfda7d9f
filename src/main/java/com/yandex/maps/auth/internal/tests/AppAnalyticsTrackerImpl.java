/*
 * No-op AppAnalyticsTracker. Every session, event and user-info method has an empty body, so
 * analytics calls made through the auth config that AuthActivity builds are discarded.
 */
package com.yandex.maps.auth.internal.tests;

import android.app.Activity;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;

import java.util.Map;

class AppAnalyticsTrackerImpl implements AppAnalyticsTracker {

    AppAnalyticsTrackerImpl() {
    }

    public void onStartSession(Activity activity) {
    }

    public void onEndSession(Activity activity) {
    }

    public void trackEvent(String event) {
    }

    public void trackEvent(String event, Map eventAttributes) {
    }

    public void trackUserInfo(UserInfo userInfo) {
    }

    public void setUserInfo(UserInfo userInfo) {
    }
}
