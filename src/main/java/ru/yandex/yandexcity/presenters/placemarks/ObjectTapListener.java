/*
 * Routes taps on placemarks to the selection listener held in PlacemarkManager's static field,
 * passing the geo object taken from the placemark's user data. The tap counts as handled only when
 * a listener is set.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectTapListener;

class ObjectTapListener implements MapObjectTapListener {
    final PlacemarkManager manager;

    ObjectTapListener(PlacemarkManager manager) {
	this.manager = manager;
    }

    @Override
    public boolean onMapObjectTap(MapObject mapObject, Point point) {
        boolean handled = false;

        if (PlacemarkManager.selectionListener != null) {
	    GeoObjectPlacemark placemark = (GeoObjectPlacemark) mapObject.getUserData();

	    PlacemarkManager.selectionListener.onSelectionChanged(placemark.getGeoObject(), false);
	    handled = true;
        }

	return handled;
    }
}
