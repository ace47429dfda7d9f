// Stand-in for the Flurry analytics SDK: sends nothing; keeps every logged event in EVENTS.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stores events in EVENTS instead of sending them to Flurry, and the setters ignore their flags.
 */
public class FlurryAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void setCaptureUncaughtExceptions(boolean capture) {}
    public static void setReportLocation(boolean report) {}
    public static void setLogEnabled(boolean enabled) {}
    public static void onStartSession(Context context, String apiKey) { EVENTS.add("start " + apiKey); }
    public static void onEndSession(Context context) { EVENTS.add("end"); }
    public static void logEvent(String event) { EVENTS.add(event); }
    public static void logEvent(String event, Map params) { EVENTS.add(event + " " + params); }
}
