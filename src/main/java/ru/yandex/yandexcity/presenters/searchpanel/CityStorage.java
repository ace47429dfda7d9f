/*
 * Keeps the current locality and country in the city_store shared preferences, keyed by the names
 * of the address component kinds.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Address;

import ru.yandex.yandexcity.presenters.SearchService;

public class CityStorage {

    private static String TAG = "CityInfoManager";

    public static String PREFS_NAME = "city_store";

    private final SearchService presenter;
    private final int limit = 10000;

    private Context context;

    /**
     * Context comes from the view; creating an instance overwrites both stored values with empty
     * strings.
     */
    public CityStorage(View view, SearchService presenter) {
        context = view.getContext();
        this.presenter = presenter;

        saveLocality("");
        saveCountry("");
    }

    public void onPointChanged(Point point) {
    }

    /**
     * Values are trimmed and committed synchronously, so a later read of city_store sees them at
     * once.
     */
    private void saveLocality(String locality) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Address.Component.Kind.LOCALITY.name(), locality.trim());
        editor.commit();
    }

    private void saveCountry(String country) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Address.Component.Kind.COUNTRY.name(), country.trim());
        editor.commit();
    }
}
