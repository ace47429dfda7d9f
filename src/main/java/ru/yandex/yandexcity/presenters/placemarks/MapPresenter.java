/*
 * Keeps the map camera on the selected city or, failing that, on the last known location, and
 * shifts the map view vertically by an offset. start registers listeners with the location and
 * city sources, which call back into moveToSelection, and then jumps there without animation. stop
 * unregisters them and resets the translation.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityListener;
import ru.yandex.yandexcity.presenters.cities.CityManager;

public class MapPresenter {
    private final LocationPresenter locationSource;
    private final CityManager selectionSource;

    private final LocationCallback locationListener = new LocationListenerAdapter(this);
    private final CityListener sessionListener = new SessionListenerAdapter(this);
    private final MapView mapView;
    private final int centerY;
    private boolean started;

    /**
     * Uses a SMOOTH animation of duration 0.4 when animated, and a zero-length one otherwise,
     * which is an immediate jump.
     */
    private final void animateCamera(CameraPosition position, boolean animated) {
      mapView.getMap().move(position, new Animation(Animation.Type.SMOOTH, animated ? 0.4f : 0.0f), null);
    }

    private final void moveTo(Point target, float zoom, float azimuth, float tilt, boolean animated) {
      animateCamera(new CameraPosition(target, zoom, azimuth, tilt), animated);
    }

    public MapPresenter(MapView mapView2, LocationPresenter instance, CityManager sessionManager) {
	mapView = mapView2;
        locationSource = instance;
        selectionSource = sessionManager;
	
	MapPresenter2.applyMapType(mapView2);
	centerY = mapView2.getMeasuredHeight() / 2;
    }

    public void updateOffset(float offset) {
	if (started) {
	    // The offset is measured from the view's middle, read once at construction. With a
	    // measured height of 800 the center is 400, so an offset of 500 moves the map down by 100.
	    mapView.setTranslationY(offset - centerY);
	}
    }	

    // centers on the selected city unless it is the current one, otherwise on the last known location
    void moveToSelection(boolean animated) {
	City selected = selectionSource.getSelectedCity();
	City location = selectionSource.getCurrentCity();

	mapView.getMap();
	// A selected city wins unless it has the same id as the current city. In that case, or with no
	// selection, the camera goes to the last location at zoom 15.
	if (selected != null && (location == null || !location.cityId.equals(selected.cityId))) {
	    moveTo(selected.center, selected.zoom, 0f, 0f, animated);
	}
	else {
	    mapView.getMap().getCameraPosition();
	    moveTo(locationSource.getLastLocation().getPosition(), 15.0f, 0f, 0f, animated);
	}
    }

    public void start() {
	started = true;

	mapView.getMap();

        locationSource.addListener(locationListener);
        selectionSource.addListener(sessionListener);
	moveToSelection(false);
    }

    public void stop() {
	started = false;

	selectionSource.removeListener(sessionListener);
	locationSource.removeListener(locationListener);

 	mapView.setTranslationY(0);
    }
}
