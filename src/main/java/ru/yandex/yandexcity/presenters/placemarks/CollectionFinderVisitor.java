/*
 * Walks a map's object tree looking for a collection whose z-index equals the ordinal of the given
 * map mode, and stores any match in the manager's collection field. Only collection starts matter
 * here; visits to single objects do nothing.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;

class CollectionFinderVisitor implements MapObjectVisitor {
    final PlacemarkManager manager;
    final MapMode layer;

    CollectionFinderVisitor(PlacemarkManager manager, MapMode layer) {
        this.manager = manager;
        this.layer = layer;
    }

    @Override
    public void onPlacemarkVisited(PlacemarkMapObject placemarkMapObject) {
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
        boolean isNeedsVisit = true;

        // The match is by z-index alone. PlacemarkManager gives a new collection the layer ordinal
        // as its z-index, so ordinal 2 finds a collection created earlier for the same layer.
        // Returning false skips that collection's children.
        if (collection.getZIndex() == this.layer.ordinal()) {
            manager.collection = collection;
            isNeedsVisit = false;
        }

        return isNeedsVisit;
    }

    @Override
    public void onCollectionVisitEnd(MapObjectCollection collection) {
    }
}
