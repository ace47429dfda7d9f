/*
 * Stores a single referrer string in a private SharedPreferences file, through a lazily created
 * shared instance. Reads, writes and deletes are synchronized on that instance. Writes use
 * commit(), so they finish before the method returns.
 */
package com.yandex.metrica.city;

import android.content.Context;

public class MetricaContentReferer {

    private static final String PREF_KEY_REFERRER  = "key_referrer";
    private static final String REFERRER_STORAGE  = "city_referrer";

    private static MetricaContentReferer metricaContentReferer;

    /**
     * Created on first call; the null check itself is not synchronized.
     */
    public static MetricaContentReferer getInstance() {
        if (metricaContentReferer == null) {
            metricaContentReferer = new MetricaContentReferer();
        }
        return metricaContentReferer;
    }

    public synchronized String readReferer(final Context context) {
        // Returns the empty string when nothing is stored or after deleteReferer.
        return context.getSharedPreferences(REFERRER_STORAGE, Context.MODE_PRIVATE).getString(PREF_KEY_REFERRER, "");
    }

    public synchronized void writeReferer(final Context context, final String referer) {
        context.getSharedPreferences(REFERRER_STORAGE, Context.MODE_PRIVATE).edit().putString(PREF_KEY_REFERRER, referer).commit();
    }

    public synchronized void deleteReferer(final Context context) {
        // Removes only the referrer key; the preferences file itself remains.
        context.getSharedPreferences(REFERRER_STORAGE, Context.MODE_PRIVATE).edit().remove(PREF_KEY_REFERRER).commit();
    }

}
