// Stand-in for the Facebook SDK's app-events logger: sends nothing; keeps every logged event in EVENTS.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores events in EVENTS instead of sending them to Facebook as the SDK does; flush does nothing.
 */
public class AppEventsLogger {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }
    public static void activateApp(Activity activity) { EVENTS.add("activate " + activity.getClass().getName()); }
    public static void deactivateApp(Activity activity) { EVENTS.add("deactivate " + activity.getClass().getName()); }
    public void logEvent(String event) { EVENTS.add(event); }
    public void logEvent(String event, Bundle params) { EVENTS.add(event + " " + params); }
    public void flush() {}
}
