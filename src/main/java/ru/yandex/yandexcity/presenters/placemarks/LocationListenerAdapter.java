/*
 * Forwards every location update to the map presenter, which recenters the camera with animation.
 * The location and flag it receives are not used.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.location.Location;

import ru.yandex.yandexcity.presenters.LocationCallback;

class LocationListenerAdapter implements LocationCallback {
    final MapPresenter presenter;

    LocationListenerAdapter(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLocationUpdated(Location location, boolean m) {
        presenter.moveToSelection(true);
    }
}
