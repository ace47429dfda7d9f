/*
 * Visits every placemark in the manager's collection and highlights the one whose geo object
 * matches the current selection, unhighlighting the rest. setHighlighted then restyles only
 * records whose flag changed. Nested collections are entered because onCollectionVisitStart
 * returns true.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;

import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PlacemarkUpdateVisitor implements MapObjectVisitor {
    final PlacemarkManager manager;

    PlacemarkUpdateVisitor(PlacemarkManager manager) {
	this.manager = manager;
    }

    @Override
    public void onPlacemarkVisited(PlacemarkMapObject placemark) {
        GeoObjectPlacemark placemarkRecord = (GeoObjectPlacemark)placemark.getUserData();
        // The comparison reads manager.selected during the traversal, so select must assign it
        // before traversing, as it does.
        placemarkRecord.setHighlighted(GeoObjectUtils.isSameObject(placemarkRecord.getGeoObject(), manager.selected));
    }

    @Override
    public void onPolylineVisited(PolylineMapObject polylineMapObject) {
    }

    @Override
    public void onPolygonVisited(PolygonMapObject polygonMapObject) {
    }

    @Override
    public void onCircleVisited(CircleMapObject circleMapObject) {
    }

    @Override
    public boolean onCollectionVisitStart(MapObjectCollection collection) {
        return true;
    }

    @Override
    public void onCollectionVisitEnd(MapObjectCollection collection) {
    }
}
