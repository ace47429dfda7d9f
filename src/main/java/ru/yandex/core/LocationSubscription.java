/*
 * Subscribes to GPS updates from the LocationManager as soon as it is constructed, and stops when
 * finish is called. Each fix and each status change is sent as an int array to
 * CoreApplication.sendEvent under the handle given at construction.
 */
package ru.yandex.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

public class LocationSubscription implements LocationListener {

    private static final int DEFAULT_ACCURACY_METERS = 25;

    private long handle;

    public LocationSubscription(long updateInterval, float minUpdateMeters, long handle) {
        this.handle = handle;
        LocationManager locationManager = (LocationManager) CoreApplication.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                updateInterval, minUpdateMeters, this);
    }

    public void finish() {
        LocationManager locationManager = (LocationManager) CoreApplication.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only AVAILABLE maps to 2; every other status, including unknown codes, is sent as 0.
        int newStatus = 0;
        switch (status) {
        case LocationProvider.AVAILABLE:
            newStatus = 2;
            break;
        }

        CoreApplication.sendEvent(handle,
                new int[]{102, newStatus});
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are sent as millionths of a degree, and the other values in tenths; the
        // casts truncate. For example, latitude 55.75 becomes 55750000, and a speed of 12.34
        // becomes 123.
        CoreApplication.sendEvent(handle,
                new int[]{ // Missing speed, bearing and altitude are sent as -1, missing accuracy as 250
                          101,
                          (int)(location.getLatitude() * 1.0e6),
                          (int)(location.getLongitude() * 1.0e6),
                          (int)(location.hasSpeed() ? location.getSpeed() * 10.0 : -1),
                          (int)(location.hasBearing() ? location.getBearing() * 10.0 : -1),
                          (int)(location.hasAccuracy() ? location.getAccuracy() * 10.0 : 250),
                          (int)(location.hasAltitude() ? location.getAltitude() * 10.0 : -1),
                          2});
    }
}
