// Stand-in for the map SDK's location manager: passes on what Android's LocationManager (served by
// the host) reports, on the main looper; suspend() holds updates back until resume().
package com.yandex.mapkit.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.yandex.mapkit.geometry.Point;
import java.util.HashMap;

public final class LocationManager {
    private final android.location.LocationManager system;
    private final HashMap<LocationListener, android.location.LocationListener> subscriptions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean suspended;

    public LocationManager(Context context) {
        system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * desiredAccuracy is ignored in this stub, unlike the SDK, which uses it when choosing how to
     * locate the device.
     */
    public void subscribeForLocationUpdates(double desiredAccuracy, long minTime, double minDistance, LocationListener listener) {
        request(listener, minTime, (float) minDistance, false);
    }

    public void requestSingleUpdate(LocationListener listener) {
        request(listener, 0, 0, true);
    }

    public void unsubscribe(LocationListener listener) {
        android.location.LocationListener bridge = subscriptions.remove(listener);
        if (bridge != null) {
            system.removeUpdates(bridge);
        }
    }

    /**
     * Android keeps sending updates while suspended and each fix that arrives then is dropped
     * rather than kept for later, whereas the SDK's suspend stops the updates themselves.
     */
    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    private void request(final LocationListener listener, long minTime, float minDistance, final boolean single) {
        final android.location.LocationListener bridge = new android.location.LocationListener() {
            public void onLocationChanged(android.location.Location l) {
                if (subscriptions.get(listener) != this) {
                    return;
                }
                if (single) {
                    unsubscribe(listener);
                }
                if (!suspended) {
                    listener.onLocationUpdated(convert(l));
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
                listener.onLocationStatusUpdated(LocationStatus.AVAILABLE);
            }

            public void onProviderDisabled(String provider) {
                listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
            }
        };
        subscriptions.put(listener, bridge);
        try {
            android.location.Location last = null;
            for (String provider : system.getProviders(true)) {
                system.requestLocationUpdates(provider, minTime, minDistance, bridge, Looper.getMainLooper());
                android.location.Location l = system.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                final android.location.Location known = last;
                main.post(new Runnable() {
                    public void run() {
                        bridge.onLocationChanged(known);
                    }
                });
            }
        } catch (SecurityException e) {
            listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
        }
    }

    private static Location convert(android.location.Location l) {
        return new Location(new Point(l.getLatitude(), l.getLongitude()),
                l.hasAccuracy() ? (double) l.getAccuracy() : null, l.hasAltitude() ? l.getAltitude() : null, null,
                l.hasBearing() ? (double) l.getBearing() : null, l.hasSpeed() ? (double) l.getSpeed() : null,
                l.getTime(), SystemClock.elapsedRealtime());
    }
}
