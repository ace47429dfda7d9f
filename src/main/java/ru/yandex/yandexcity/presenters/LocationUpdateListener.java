/*
 * Passes each location from MapKit to its LocationPresenter and names itself as the sender, so the
 * presenter can tell the single request from the subscription; status changes are ignored.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.location.LocationListener;
import com.yandex.mapkit.location.LocationStatus;

final class LocationUpdateListener implements LocationListener {

    final LocationPresenter owner;

    LocationUpdateListener(LocationPresenter owner2) {
        this.owner = owner2;
    }

    @Override
    public void onLocationStatusUpdated(LocationStatus status) {

    }

    @Override
    public void onLocationUpdated(Location update) {
        this.owner.onLocationReceived(this, update);
    }
}
