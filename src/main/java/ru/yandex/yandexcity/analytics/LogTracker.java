/*
 * Writes every tracker call to the debug log under the tag Metrics, naming the context or activity
 * by its simple class name and each event by its name and pairs.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;

/**
 * Коллектор аналитики для логов
 */
public class LogTracker implements EventTracker {
    private static final HashMap eventMap = new HashMap();

    /**
     * Appends ", key = value" for each pair, then one more for each two defaults read as name and
     * value, so defaults must have even length; pairs must hold Strings.
     */
    private static String describe(Pair[] arguments, String... defaults) {
        String msg = "";
        for (Pair p : arguments) {
            msg += ", ";

            msg += ((String) p.first) + " = " + ((String) p.second);
        }

        for (int i = 0; i < defaults.length; i += 2) {
            msg += ", ";

            msg += defaults[i] + " = " + defaults[i + 1];
        }

        return msg;
    }

    @Override
    public void sessionStarted(Context context) {
        Log.d("Metrics", String.format("startSession: %s", context.getClass().getSimpleName()));
    }

    @Override
    public void sessionStopped(Context context) {
        Log.d("Metrics", String.format("stopSession: %s", context.getClass().getSimpleName()));
    }

    @Override
    public void activityStarted(Activity activity) {
        Log.d("Metrics", String.format("startActivity: %s", activity.getClass().getSimpleName()));
    }

    @Override
    public void activityStopped(Activity activity) {
        Log.d("Metrics", String.format("stopActivity: %s", activity.getClass().getSimpleName()));
    }

    @Override
    public void logEvent(String name, Pair... arguments) {
        // An event "x" with the pair ("a","1") logs "sendEvent: x, a = 1".
        Log.d("Metrics", String.format("sendEvent: %s%s", name, describe(arguments)));
    }
}
