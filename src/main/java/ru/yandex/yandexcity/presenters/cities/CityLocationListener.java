/*
 * Location callback that hands every location update to its manager's updateCurrentCity; the
 * manager decides whether a fix exists and when to stop listening.
 */
package ru.yandex.yandexcity.presenters.cities;

import com.yandex.mapkit.location.Location;

import ru.yandex.yandexcity.presenters.LocationCallback;

class CityLocationListener implements LocationCallback {

    final CityManager manager;

    CityLocationListener(CityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationUpdated(Location location, boolean isAvailable) {
        manager.updateCurrentCity();
    }

}
