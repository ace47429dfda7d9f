/*
 * Click handler for the cancel button of the change-city alert. It adds the previously selected
 * city, if there is one, to the CityManager history, clears the alert area and logs
 * change_city=false.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;

class CancelCityChangeListener implements View.OnClickListener {
    final MainFragment owner;
    final City city;
    final CityManager cityManager;

    CancelCityChangeListener(MainFragment owner, City city, CityManager cityManager) {
        this.owner = owner;
        this.city = city;
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View v) {
        if (city != null) {
            cityManager.addToHistory(city);
        }

        // With this flag set, later updateCityAlert calls skip the change-city alert.
        owner.cityAlertDismissed = true;
        owner.citiesContainer.removeAllViews();
        owner.sendAnalytics("main.close-change-city-alert", new Pair("change_city", "false"));
    }
}
