/*
 * Keeps rate-prompt statistics in a private preferences file: install time, app version, whether
 * and when the user rated or postponed, the postponement count and an event counter. All members
 * are static, and the static initializer runs on first use of the class, storing the install time
 * once and resetting the postponement counter when the version changes. Writes use apply, so they
 * reach disk asynchronously.
 */
package ru.yandex.yandexcity.rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.format.Time;
import android.util.Pair;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.analytics.Analytics;

public final class ActionLogger {
    private static SharedPreferences prefs = Application.getContext().getSharedPreferences("Yandex.Places.RateAppStats", Context.MODE_PRIVATE);

    static {
        // Runs at class initialization, so the stored install time is when this class was first
        // used, not when the package was installed.
        initInstallTime();
        recordAppVersion();
    }

    private static void initInstallTime() {
        Time now = new Time("UTC");
        now.setToNow();
        SharedPreferences.Editor editor = prefs.edit();
        // Writing back the stored value keeps the first recorded time; the current time is used
        // only when the key is absent.
        editor.putLong("install_time", prefs.getLong("install_time", now.toMillis(true)));
        editor.apply();
    }

    private static void recordAppVersion() {
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and is stored as such.
            version = Application.getContext().getPackageManager().getPackageInfo(Application.getContext().getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {}
        SharedPreferences.Editor editor = prefs.edit();
        // A new app version resets the postponement counter
        if (!version.equals(prefs.getString("app_version", version)))
            editor.putInt("rate_later_count", 0);
        editor.putString("app_version", version);
        editor.apply();
    }

    public static Time getInstallTime() {
        Time result = new Time();
        // Would default to time 0, but the static initializer has already stored a value.
        result.set(prefs.getLong("install_time", 0));
        return result;
    }

    /**
     * Clears the postponed flag, stores the rating with its UTC time and current version, then
     * logs the close reason and rating to analytics.
     */
    public static void markRated(int rating) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rate_later", false);
        editor.putBoolean("rated", true);
        editor.putInt("rated_rating", rating);
        Time now = new Time("UTC");
        now.setToNow();
        editor.putLong("rated_when", now.toMillis(true));
        String version = "";
        try {
            version = Application.getContext().getPackageManager().getPackageInfo(Application.getContext().getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {}
        editor.putString("rated_app_version", version);
        editor.apply();

        Analytics.INSTANCE.logEvent("application.close-rate-me-alert", 
                new Pair<String, String>("reason", "rate"),
                new Pair<String, String>("ratings", Integer.toString(rating)));
    }

    public static boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    /**
     * Marks the prompt as postponed and stamps the time; a third postponement stores count 3.
     */
    public static void rateLater(boolean cancelled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rated", false);
        editor.putBoolean("rate_later", true);
        Time now = new Time("UTC");
        now.setToNow();
        editor.putLong("rate_later_when", now.toMillis(true));
        editor.putInt("rate_later_count", getRateLaterCount() + 1);
        editor.apply();

        Analytics.INSTANCE.logEvent("application.close-rate-me-alert", new Pair<String, String>("reason", "later"));
    }

    public static boolean isRateLater() {
        return prefs.getBoolean("rate_later", false);
    }

    public static Time getRateLaterTime() {
        Time result = new Time();
        result.set(prefs.getLong("rate_later_when", 0));
        return result;
    }

    public static int getRateLaterCount() {
        return prefs.getInt("rate_later_count", 0);
    }

    /**
     * Only a running total is kept: each call adds one, so eleven calls give 11.
     */
    public static void logEvent(String event) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("event_count", getEventCount() + 1);
        editor.apply();
    }

    public static long getEventCount() {
        return prefs.getLong("event_count", 0);
    }
}
