/*
 * Removes from a collection every placemark whose record is not highlighted, leaving the
 * highlighted one in place. Placemarks are gathered into a list as they are visited and removed
 * when the collection's visit ends.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlacemarkRemoveVisitor implements MapObjectVisitor {
    final PlacemarkManager manager;
    private List toRemove;

    PlacemarkRemoveVisitor(PlacemarkManager manager) {
        this.manager = manager;
        this.toRemove = new ArrayList();
    }

    @Override
    public void onPlacemarkVisited(final PlacemarkMapObject placemarkMapObject) {
        // Expects each placemark's user data to be a GeoObjectPlacemark, as
        // PlacemarkManager.addPlacemarks sets it.
        if (!((GeoObjectPlacemark) placemarkMapObject.getUserData()).isHighlighted()) {
            this.toRemove.add(placemarkMapObject);
        }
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
        // Returning true makes the traversal enter nested collections as well.
        return true;
    }

    // removal is deferred until the traversal of the collection has finished
    @Override
    public void onCollectionVisitEnd(MapObjectCollection mapObjects) {
        Iterator iterator = this.toRemove.iterator();

        while (iterator.hasNext()) {
            mapObjects.remove((PlacemarkMapObject) iterator.next());
        }
    }
}
