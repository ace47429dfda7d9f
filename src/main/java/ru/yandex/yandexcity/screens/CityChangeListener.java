/*
 * Relays CityManager events to MainFragment. A resolved location refreshes only the city alert,
 * while a current-city change also updates popular categories and force-refreshes recommendations.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.cities.CityListener;

class CityChangeListener implements CityListener {
    final MainFragment owner;

    CityChangeListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResolved() {
        owner.updateCityAlert();
    }

    @Override
    public void onCurrentCityChanged() {
        owner.updateCityAlert();
        owner.popularCategories.updateViews();
        owner.recommendations.refresh(true);
    }
}
