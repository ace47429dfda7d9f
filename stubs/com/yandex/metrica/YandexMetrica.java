// Stand-in for the metrics SDK: sends nothing; keeps every report in EVENTS, in order.
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The crash, native crash and location tracking setters have empty bodies here, whereas the real
 * SDK turns those features on or off with them.
 */
public class YandexMetrica {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    static boolean reportsEnabled = true;

    static void keep(String apiKey, String report) {
        if (reportsEnabled) EVENTS.add(apiKey == null ? report : apiKey + ": " + report);
    }

    public static void initialize(Context context, String apiKey) { keep(null, "initialize " + apiKey); }
    public static void onResumeActivity(Activity activity) { keep(null, "resume " + activity.getClass().getName()); }
    public static void onPauseActivity(Activity activity) { keep(null, "pause " + activity.getClass().getName()); }
    public static void reportEvent(String event) { keep(null, event); }
    public static void reportEvent(String event, Map params) { keep(null, event + " " + params); }
    public static void reportEvent(String event, String json) { keep(null, event + " " + json); }
    public static void setReportsEnabled(boolean enabled) { reportsEnabled = enabled; }
    public static void setReportCrashesEnabled(boolean enabled) {}
    public static void setReportNativeCrashesEnabled(boolean enabled) {}
    public static void setTrackLocationEnabled(boolean enabled) {}
}
