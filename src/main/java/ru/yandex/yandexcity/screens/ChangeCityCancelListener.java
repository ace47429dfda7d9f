/*
 * Cancel button of the change-city alert built by SearchListFragment.showChangeCityAlert: it
 * empties the alert container, adds the previously selected city to history and logs the alert's
 * closing with change_city false.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;

class ChangeCityCancelListener implements View.OnClickListener {
    final SearchListFragment fragment;
    final ViewGroup container;
    final CityManager presenter;
    final City city;

    ChangeCityCancelListener(SearchListFragment fragment, ViewGroup container, CityManager presenter, City city) {
        this.fragment = fragment;
        this.container = container;
        this.presenter = presenter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        container.removeAllViews();
        presenter.addToHistory(city);
        // Being static, the flag stays cleared for later fragments too, so showChangeCityAlert
        // stops offering the change.
        SearchListFragment.cityAlertShown = false;
        fragment.logSearchEvent("search.close-change-city-alert", new Pair("change_city", "false"));
    }
}
