/*
 * Fans each analytics call out to a list of registered trackers behind one shared instance.
 * Callers get the instance from getInstance, add trackers with registerTracker, then report
 * sessions, events and user info. Each report method forwards its arguments unchanged to every
 * tracker in registration order, and all of them lock the instance, so registering and reporting
 * never interleave.
 */
package com.yandex.android.appanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Analytics proxy that forwards every call to all registered trackers
 *
 */
public class AppAnalytics implements AppAnalyticsTracker {

    /**
     * Holds each tracker at most once, in registration order; registerTracker is the only method
     * here that changes it.
     */
    private List<AppAnalyticsTracker> trackers = new ArrayList<AppAnalyticsTracker>();

    /**
     * Package-private, so code outside the package reaches the shared instance through
     * getInstance.
     */
    AppAnalytics() {}

    /**
     * Returns single instance of AppAnalytics
     */
    public static AppAnalytics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds tracker to proxy, ignoring null and already registered trackers
     */
    public synchronized void registerTracker(AppAnalyticsTracker tracker) {

        if (tracker == null)
            return;

        // contains uses equals, so a tracker equal to one already held is skipped and never
        // receives a call twice.
        if (!trackers.contains(tracker))
            trackers.add(tracker);
    }


    @Override
    public synchronized void onStartSession(Activity activity) {

        // Runs under the instance lock, so a slow tracker delays other callers, and an exception
        // from one tracker ends the loop before the later ones are called.
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.onStartSession(activity);
        }
    }

    @Override
    public synchronized void onEndSession(Activity activity) {
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.onEndSession(activity);
        }
    }

    @Override
    public synchronized void trackEvent(String event) {
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.trackEvent(event);
        }
    }

    @Override
    public synchronized void trackEvent(String s, Map map) {
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.trackEvent(s, map);
        }
    }

    @Override
    public synchronized void setUserInfo(UserInfo userInfo) {
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.setUserInfo(userInfo);
        }
    }

    @Override
    public synchronized void trackUserInfo(UserInfo userInfo) {
        for(AppAnalyticsTracker tracker: trackers) {
            tracker.trackUserInfo(userInfo);
        }
    }



    /**
     * INSTANCE is created when getInstance first loads this holder class, and class initialization
     * makes that happen once across threads.
     */
    private static class SingletonHolder {
        static final AppAnalytics INSTANCE  = new AppAnalytics();
    }
}
