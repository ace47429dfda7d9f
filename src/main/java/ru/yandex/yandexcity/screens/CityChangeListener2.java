/*
 * City listener for SearchListFragment: each current-city change calls refreshCity, while
 * resolved-location events are ignored.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.cities.CityListener;

class CityChangeListener2 implements CityListener {
    final SearchListFragment fragment;

    CityChangeListener2(SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrentCityChanged() {
        fragment.refreshCity();
    }

    @Override
    public void onLocationResolved() {

    }
}
