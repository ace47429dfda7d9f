/*
 * Recenters the map presenter with animation whenever the city source resolves a location or
 * changes the current city.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import ru.yandex.yandexcity.presenters.cities.CityListener;

class SessionListenerAdapter implements CityListener {
    final MapPresenter presenter;

    SessionListenerAdapter(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLocationResolved() {
        this.presenter.moveToSelection(true);
    }

    @Override
    public void onCurrentCityChanged() {
        this.presenter.moveToSelection(true);
    }
}
