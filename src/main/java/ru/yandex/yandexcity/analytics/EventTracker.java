/*
 * Callbacks an analytics backend receives: session start and stop, activity start and stop, and
 * named events with key/value pairs.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

/**
 * Коллектор аналитики
 */
public interface EventTracker {
    void sessionStarted(Context context);

    void sessionStopped(Context context);

    void activityStarted(Activity activity);

    void activityStopped(Activity activity);

    void logEvent(String name, Pair... arguments);
}
