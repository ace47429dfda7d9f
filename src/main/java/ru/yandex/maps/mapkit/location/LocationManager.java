/*
 * Contract for location sources: a listener subscribes with an accuracy class and a minimum time
 * and distance between updates, later unsubscribes, or asks for a single update, and callers can
 * also read the last location and whether the source is enabled.
 */
package ru.yandex.maps.mapkit.location;

import ru.yandex.maps.mapkit.Disposable;

public interface LocationManager extends Disposable {
    public void subscribeForLocationUpdates(Location.AccuracyClass accuracy, long minTime, float minDistance, LocationListener locationListener);
    public void unsubscribeFromLocationUpdates(LocationListener locationListener);
    public void requestSingleUpdate(Location.AccuracyClass accuracy, LocationListener locationListener);
    public Location getLastLocation();
    public boolean isEnabled();
}
