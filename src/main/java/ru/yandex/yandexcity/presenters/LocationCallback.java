/*
 * Receives a location update along with a force flag.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.location.Location;

public interface LocationCallback {
  void onLocationUpdated(Location location, boolean force);
}
