/*
 * Confirm button of the same change-city alert: it empties the alert container, adds the current
 * city to history, updates the map compass and logs the closing with change_city true.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;

class ChangeCityConfirmListener implements View.OnClickListener {
    final SearchListFragment fragment;
    final ViewGroup container;
    final CityManager presenter;
    final City city;

    ChangeCityConfirmListener(SearchListFragment fragment, ViewGroup container, CityManager presenter, City city) {
        this.fragment = fragment;
        this.container = container;
        this.presenter = presenter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        container.removeAllViews();
        // cityAlertShown is left set here, so the alert can appear again whenever the cities
        // differ later and the manager reports stale.
        presenter.addToHistory(city);
        fragment.mapPresenter.updateCompass();
        fragment.logSearchEvent("search.close-change-city-alert", new Pair("change_city", "true"));

    }
}
