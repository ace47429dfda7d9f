/*
 * Click handler for the confirm button of the change-city alert. It adds the newly detected
 * current city to the CityManager history and logs change_city=true through
 * MainFragment.sendAnalytics.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;

class ConfirmCityChangeListener implements View.OnClickListener {
    final MainFragment owner;
    final CityManager cityManager;
    final City city;

    ConfirmCityChangeListener(MainFragment owner, CityManager cityManager, City city) {
        this.owner = owner;
        this.cityManager = cityManager;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        cityManager.addToHistory(city);
        owner.sendAnalytics("main.close-change-city-alert", new Pair("change_city", "true"));
    }
}
