// Stand-in for the map SDK's map object collection: keeps its children in order and visits them.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import java.util.ArrayList;
import java.util.List;

public final class MapObjectCollection extends MapObject {
    private final List<MapObject> children = new ArrayList<>();

    MapObjectCollection() {
    }

    public MapObjectCollection addCollection() {
        MapObjectCollection collection = new MapObjectCollection();
        children.add(collection);
        return collection;
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(point);
        children.add(placemark);
        return placemark;
    }

    public void remove(MapObject mapObject) {
        children.remove(mapObject);
    }

    public void clear() {
        children.clear();
    }

    /** Visits this collection, then (unless onCollectionVisitStart says no) its children in order. */
    public void traverse(MapObjectVisitor visitor) {
        accept(visitor);
    }

    void accept(MapObjectVisitor visitor) {
        if (visitor.onCollectionVisitStart(this)) {
            for (MapObject child : new ArrayList<>(children)) {
                child.accept(visitor);
            }
            visitor.onCollectionVisitEnd(this);
        }
    }
}
