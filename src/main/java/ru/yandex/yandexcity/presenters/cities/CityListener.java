/*
 * Callbacks a city manager fires when location resolution runs and when the selected city changes.
 */
package ru.yandex.yandexcity.presenters.cities;

public interface CityListener {

    void onLocationResolved();

    void onCurrentCityChanged();

}
