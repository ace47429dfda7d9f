/*
 * Routes the app's analytics calls through one shared instance to four trackers: log, Flurry,
 * Yandex Metrica and Facebook, called in that order. Session and activity calls pass straight
 * through, and only event logging takes a lock.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    private final CompositeTracker trackers = new CompositeTracker(
            new LogTracker(),
            new FlurryTracker(),
            new YandexMetricaTracker(),
            new FacebookTracker()
    );

    private String sessionName = null;

    public void sessionStarted(Context context) {
        trackers.sessionStarted(context);
    }

    public void sessionStopped(Context context) {
        trackers.sessionStopped(context);
    }

    public void activityStarted(Activity activity) {
        trackers.activityStarted(activity);
    }

    public void activityStopped(Activity activity) {
        trackers.activityStopped(activity);
    }

    /**
     * Synchronized, so events from different threads reach the trackers one at a time; the
     * lifecycle calls above are not locked.
     */
    public synchronized void logEvent(String name, Pair... arguments) {
        trackers.logEvent(name, arguments);
    }

}
