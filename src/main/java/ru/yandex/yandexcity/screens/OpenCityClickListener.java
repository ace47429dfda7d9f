/*
 * Click handler for MainFragment's clickable overlay: it logs main.open-city-view with location
 * and selected-city details, then opens the all-categories view of the search tab.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.LocationPresenter;

class OpenCityClickListener implements View.OnClickListener {
    final MainFragment owner;

    OpenCityClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LocationPresenter locationManager = ((AppComponent) owner.getActivity()).getLocation();
        CityManager cityManager = ((AppComponent) owner.getActivity()).getCityManager();
        // These are the same fields as MainFragment.sendAnalytics, but with no extra pair and with
        // lat and lon placed before the city fields; location_enabled is the constant "true".
        List<Pair> data = new ArrayList<Pair>();
        data.add(new Pair("location_enabled", "true"));
        data.add(new Pair("location_available", String.valueOf(locationManager.hasLocationFix())));
        data.add(new Pair("lat", String.valueOf(
                        locationManager.getLastLocation().getPosition().getLatitude())));
        data.add(new Pair("lon", String.valueOf(
                        locationManager.getLastLocation().getPosition().getLongitude())));

        // City fields are added only when a city is selected, so the event carries four pairs
        // without one and seven with one.
        final City city = cityManager.getSelectedCity();
        if (city != null) {
            data.add(new Pair("city_selected", "true"));
            data.add(new Pair("city_name", city.localizedName));
            data.add(new Pair("city_id", city.cityId));
        }

        Pair[] array = data.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent("main.open-city-view", array);
        owner.appComponent.getFragmentNavigator().getSearchTab().openAllCategories();
    }
}
