/*
 * List actions on search results; SerpListener forwards each to SearchListFragment.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;

public interface SerpCallbacks2 {
    void onShowMap();
    void onPlaceOpen(final GeoObject place);
    void onShowList();
    void onResetSearchArea();
    void onShowSuggestions();
}
