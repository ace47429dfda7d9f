/*
 * Pairs a geo object with the map placemark drawn for it, computing the object's location once at
 * construction. It switches the placemark between two styles owned by the manager as its highlight
 * flag changes. A record starts unhighlighted in the selected style, so setPlacemark must run
 * before setHighlighted can restyle anything.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.PlacemarkMapObject;

import ru.yandex.yandexcity.geo.GeometryUtils;

final class GeoObjectPlacemark {
    private PlacemarkMapObject placemark;
    final PlacemarkManager manager;

    private final GeoObject geoObject;
    private final Point point;
    private boolean highlighted;

    public GeoObjectPlacemark(PlacemarkManager manager2,GeoObject geoObject) {
        this.manager = manager2;

        this.highlighted = false;
        this.geoObject = geoObject;
        this.point = GeometryUtils.locationOfGeoObject(this.geoObject);
    }

    public GeoObject getGeoObject() {
        return this.geoObject;
    }

    public Point getPoint() {
        return this.point;
    }

    public void setPlacemark(PlacemarkMapObject placemarkMapObject) {
        this.placemark = placemarkMapObject;
        this.manager.selectedStyle.apply(placemarkMapObject);
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        // Restyles only on a real change. Highlighting applies the pin style and clearing it
        // restores the selected style; repeating the current value does nothing.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            if (this.highlighted) {
		this.manager.pinStyle.apply(this.placemark);
            } else {
                this.manager.selectedStyle.apply(this.placemark);
            }
        }
    }
}
