// Stand-in for the map SDK's polyline map object (the app adds none).
package com.yandex.mapkit.map;

public final class PolylineMapObject extends MapObject {
    void accept(MapObjectVisitor visitor) {
        visitor.onPolylineVisited(this);
    }
}
