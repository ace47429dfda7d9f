/*
 * Fans every tracker call out to a list of trackers, in the order they were given to the
 * constructor. An empty list makes each call a no-op. An exception from one tracker ends the call
 * before later trackers see it.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Составной коллектор аналитики
 */
final class CompositeTracker implements EventTracker {
    /**
     * Raw collection; each loop casts it back to Collection<EventTracker>, which holds because
     * only the constructor adds to it, and only EventTracker values.
     */
    private final Collection trackerList = new ArrayList();

    public CompositeTracker(EventTracker... trackers) {
        for (EventTracker t : trackers) {
            trackerList.add(t);
        }
    }

    @Override
    public void sessionStarted(Context context) {
        for (EventTracker t : (Collection<EventTracker>) trackerList) {
            t.sessionStarted(context);
        }
    }

    @Override
    public void sessionStopped(Context context) {
        for (EventTracker t : (Collection<EventTracker>) trackerList) {
            t.sessionStopped(context);
        }
    }

    @Override
    public void activityStarted(Activity activity) {
        for (EventTracker t : (Collection<EventTracker>) trackerList) {
            t.activityStarted(activity);
        }
    }

    @Override
    public void activityStopped(Activity activity) {
        for (EventTracker t : (Collection<EventTracker>) trackerList) {
            t.activityStopped(activity);
        }
    }

    @Override
    public void logEvent(String name, Pair... arguments) {
        for (EventTracker t : (Collection<EventTracker>) trackerList) {
            t.logEvent(name, arguments);
        }
    }
}
