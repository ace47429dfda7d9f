/*
 * Application subclass that, at process start, stores itself in a static field for getContext,
 * runs an initialization chain, registers a Metrica analytics tracker with AppAnalytics, enables
 * the account manager and bumps a launch counter kept in private preferences.
 */
package ru.yandex.yandexcity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.b.a.h;
import com.yandex.android.appanalytics.AppAnalytics;
import com.yandex.android.metricawrapper.MetricaAnalyticsTracker;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.client.city.ConfigGenerator;

public class Application extends android.app.Application {

    private static MetricaAnalyticsTracker tracker = null;
    private int runCounter;
    private static MetricaStartupClientIdentifierProvider startupIdentifierProvider = null;
    private static Context context;

    @Override public void onCreate() {
        // context stays null until this line runs, so getContext callers must run after this
        // onCreate.
        context = this;
        Log.w("Application Yandex City", "Application Application Yandex City");

        b.a.a.a.b_2.a(new b.a.a.a.e(this)
            .a(new b.a.a.a.l[] {new h()})
            .a(true)
            .a());

        registerAnalytics();
        enableAccountManager();

        SharedPreferences prefs = getSharedPreferences("Yandex.Places.Preferences", Context.MODE_PRIVATE);
        // Defaults to 0 on the first launch; runCounter keeps the pre-increment value, e.g. 0 on
        // the first run while the preferences now hold 1.
        runCounter = prefs.getInt("Run.Counter", 0);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("Run.Counter", runCounter + 1);
        // commit writes synchronously, so the new count is stored before onCreate continues.
        edit.commit();

        super.onCreate();
    }

    public static Context getContext () {
        return context;
    }

    private void registerAnalytics() {
        MetricaAnalyticsTracker tracker = new MetricaAnalyticsTracker(this, "YOUR_METRICA_API_KEY");
        AppAnalytics.getInstance().registerTracker(tracker);
    }

    private void enableAccountManager() {
        YandexAccountManager.enableIfNecessary(this, ConfigGenerator.getConfig(), true);
    }
}
