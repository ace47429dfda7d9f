/*
 * Sends events to FlurryAgent and opens a Flurry session for each started activity, keyed by the
 * FLURRY_KEY meta-data in the application manifest. Event pairs become a HashMap, or the name
 * alone is sent when there are none.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryTracker implements EventTracker {
    private final EventFilter filter = new EventFilter();

    /**
     * Runs when Analytics builds its trackers: Flurry captures uncaught exceptions, does not
     * report location and keeps its own log off.
     */
    public FlurryTracker() {
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.setReportLocation(false);
        FlurryAgent.setLogEnabled(false);
    }

    /**
     * Returns null for null or empty arguments so logEvent picks the name-only overload; a
     * repeated key keeps its last value.
     */
    private static HashMap toMap(Pair[] arguments) {
        HashMap params;
        if (arguments == null || arguments.length == 0) {
            params = null;
        } else {
            params = new HashMap<Object, Object>();
        }

        if (params != null) {
            for (Pair p : arguments) {
                params.put(p.first, p.second);
            }
        }

        return params;
    }

    @Override
    public void sessionStarted(Context context) {

    }

    @Override
    public void sessionStopped(Context context) {

    }

    @Override
    public void activityStarted(Activity activity) {
        try {
            // Reads the key from the application's manifest meta-data; if the package lookup
            // fails, no session is started and only a debug line is logged.
            FlurryAgent.onStartSession(activity, activity.getPackageManager()
                    .getApplicationInfo(activity.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString(
                            "ru.yandex.yandexcity.FLURRY_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("FlurryCollector", "FlurryAgent is disabled");
        }
    }

    @Override
    public void activityStopped(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    @Override
    public void logEvent(String name, Pair... arguments) {
        // Names the filter matches are skipped; its set is empty, so every event is sent.
        if (!filter.isAllowed(name)) {
            HashMap params = toMap(arguments);
            if (params == null) {
                FlurryAgent.logEvent(name);
            } else {
                FlurryAgent.logEvent(name, params);
            }
        }
    }
}
