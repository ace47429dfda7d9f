/*
 * Wraps a MapKit location manager. It keeps the last received location, notifies registered
 * callbacks of each update, and offers both a continuous subscription and a one-off request.
 * Updates arrive through LocationUpdateListener instances, each of which names itself as the
 * sender, so a pending single request can be retired once any update lands. startUpdates resumes
 * the manager and, before a real fix exists, seeds a placeholder location from saved or configured
 * coordinates. stopUpdates suspends the manager, drops both listeners and saves the last real fix
 * as the next default.
 */
package ru.yandex.yandexcity.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;

public final class LocationPresenter {

    /**
     * Raw list that holds LocationCallback objects. Duplicates are allowed, so a callback added
     * twice is notified twice, and each removeListener call removes one occurrence.
     */
    private final List listeners = new ArrayList(); // of LocationCallback

    /**
     * Last-resort point, used when neither the preferences nor the resource string give usable
     * coordinates.
     */
    private final Point defaultPoint = new Point(55.734048, 37.588510);

    private final LocationManager locationManager;

    private Location lastLocation = null;

    /**
     * Set to true only in onLocationReceived and never reset, so once a real update has been
     * accepted it stays true for the life of the presenter.
     */
    private boolean hasLocation = false;

    /**
     * Continuous subscription; it is non-null between startUpdates and stopUpdates.
     */
    private LocationUpdateListener subscription = null;
    /**
     * Pending one-off request. While it is non-null, requestLocation does nothing; an accepted
     * update or stopUpdates clears it.
     */
    private LocationUpdateListener singleUpdateListener = null;

    private Context context;

    public LocationPresenter(MapKit mapKit, Context context) {
        this.context = context;
        this.locationManager = mapKit.createLocationManager();
    }

    private boolean isAcceptable(Location update) {
        return true;
    }

    final void onLocationReceived(LocationUpdateListener sender, Location update) {
        Log.w("updateLocation"," "+update.getPosition().getLatitude()+" "+update.getPosition().getLongitude());
        boolean acceptable = isAcceptable(update);
        if (acceptable) {
            this.lastLocation = update;
            this.hasLocation = true;
            // Callbacks are notified from a snapshot array, so one of them can add or remove
            // listeners during notification without disturbing the loop.
            LocationCallback[] callbacks = (LocationCallback[])this.listeners.toArray(
                    new LocationCallback[this.listeners.size()]);
            for (LocationCallback callback : callbacks) {
                callback.onLocationUpdated(this.lastLocation, this.hasLocation);
            }
        }
        if (acceptable && this.singleUpdateListener != null) {
            // If the update came from another listener, the pending single request is cancelled
            // with the manager. If it came from that request itself, it is only forgotten.
            if (sender != this.singleUpdateListener) {
                this.locationManager.unsubscribe(this.singleUpdateListener);
            }
            this.singleUpdateListener = null;
        }
    }

    public void requestLocation() {
        // Repeated calls while a request is pending make only one request.
        if (this.singleUpdateListener == null) {
            this.singleUpdateListener = new LocationUpdateListener(this);
            this.locationManager.requestSingleUpdate(this.singleUpdateListener);
        }
    }

    public void startUpdates() {
        // The manager is resumed even when already subscribed, which pairs with suspend in
        // stopUpdates.
        this.locationManager.resume();
        if (this.subscription == null) {
                this.subscription = new LocationUpdateListener(this);
                this.locationManager.subscribeForLocationUpdates(10d,
                        5000,
                        10d,
                        this.subscription);
            if (this.lastLocation == null || !this.hasLocation) {
                // With no previous real fix, a placeholder is built at the stored or fallback
                // point. hasLocation stays false, so the placeholder is neither reported as a fix
                // nor saved.
                this.lastLocation = new Location(
                        loadDefaultPoint(this.context.getString(R.string.moscow_coords)),
                        Double.valueOf(1), Double.valueOf(1),
                        Double.valueOf(1), Double.valueOf(1),
                        Double.valueOf(1), 1, 1);
            } else {
                this.hasLocation = true;
            }

        }

    }

    public void stopUpdates() {
        this.locationManager.suspend();
        if (this.singleUpdateListener != null) {
            this.locationManager.unsubscribe(this.singleUpdateListener);
            this.singleUpdateListener = null;
        }
        if (this.subscription != null) {
            this.locationManager.unsubscribe(this.subscription);
            this.subscription = null;
        }
        // The coordinates are narrowed to float for the preference keys that loadDefaultPoint
        // reads back, and commit writes them synchronously.
        if (hasLocationFix()) {
            final SharedPreferences pref = this.context
                    .getSharedPreferences("Yandex.Places.Preferences", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putFloat("Default.Latitude", (float) getLastLocation().getPosition().getLatitude());
            editor.putFloat("Default.Longitude", (float) getLastLocation().getPosition().getLongitude());
            editor.commit();
        }
    }

    public Location getLastLocation() {
        return this.lastLocation;
    }

    public boolean hasLocationFix() {
        return this.hasLocation;
    }

    public void addListener(LocationCallback cb) {
        this.listeners.add(cb);
        // A new callback is told the current state at once. That can be null with false before
        // startUpdates, or the placeholder with false before any real fix.
        cb.onLocationUpdated(getLastLocation(), this.hasLocation);
    }

    public void removeListener(LocationCallback cb) {
        this.listeners.remove(cb);
    }

    /**
     * A zero in either coordinate counts as missing. Example: with nothing stored, both reads give
     * 0, so a defValue such as "1.5, 2.5" is split on the comma, trimmed and parsed. A string that
     * does not split into exactly two parts, or that holds a bad number, leaves 0 and falls back
     * to defaultPoint. A real point on the equator or the prime meridian is replaced the same way.
     */
    private Point loadDefaultPoint(String defValue) {
        final SharedPreferences preferences = context
                .getSharedPreferences("Yandex.Places.Preferences", 0);
        float lat = preferences.getFloat("Default.Latitude", 0f);
        float lng = preferences.getFloat("Default.Longitude", 0f);
        if (lat == 0 || lng == 0) {
            String [] coords = defValue.split(",");
            if (coords.length == 2) {
                try {
                    lat = Float.parseFloat(coords[0].trim());
                    lng = Float.parseFloat(coords[1].trim());
                } catch (NumberFormatException e) {
                    lat = 0;
                    lng = 0;
                }
            }
        }
        if (lat == 0 || lng == 0) {
            return this.defaultPoint;
        }
        return new Point(lat, lng);
    }
}
