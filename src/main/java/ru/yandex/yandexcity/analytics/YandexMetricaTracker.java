/*
 * Sends events to YandexMetrica and maps activity start and stop to its resume and pause calls.
 * sessionStarted stores the context and turns on reports, crash and native-crash reports, and
 * location tracking. Each event carries its pairs plus the clid as a JSON string.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.yandexcity.geo.AppInfo;

/**
 * Коллектор аналитики для сервиса YandexMetrica
 */
public class YandexMetricaTracker implements EventTracker {
    private Context context;

    private final EventFilter filter = new EventFilter();

    /**
     * Returns null before sessionStarted has set the context, when the object ends up empty, or on
     * JSONException; logEvent then sends the name alone.
     */
    private JSONObject toJson(Pair[] arguments) {
        if (context == null) {
            return null;
        }

        try {
            JSONObject params = new JSONObject();

            if (arguments != null) {
                for (Pair p : arguments) {
                    // Values go in as objects, not strings; a repeated key keeps the last value.
                    params.put((String) p.first, p.second);
                }
            }

            // The clid is added unless it equals the literal "clid.number", so an event without
            // pairs still carries JSON whenever the clid differs.
            if (!AppInfo.getInstance(context).getClid().equals("clid.number"))
                params.put("clid", AppInfo.getInstance(context).getClid());
            return params.length() > 0 ? params : null;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public void sessionStarted(Context context) {
        this.context = context;
        YandexMetrica.setReportsEnabled(true);
        YandexMetrica.setReportCrashesEnabled(true);
        YandexMetrica.setReportNativeCrashesEnabled(true);
        YandexMetrica.setTrackLocationEnabled(true);
    }

    @Override
    public void sessionStopped(Context context) {

    }

    @Override
    public void activityStarted(Activity activity) {
        YandexMetrica.onResumeActivity(activity);
    }

    @Override
    public void activityStopped(Activity activity) {
        YandexMetrica.onPauseActivity(activity);
    }

    @Override
    public void logEvent(String name, Pair... arguments) {
        // The filter has no names, so every event passes this check.
        if (!filter.isAllowed(name)) {
            JSONObject params = toJson(arguments);
            if (params == null) {
                YandexMetrica.reportEvent(name);
            } else {
                YandexMetrica.reportEvent(name, params.toString());
            }
        }
    }
}
