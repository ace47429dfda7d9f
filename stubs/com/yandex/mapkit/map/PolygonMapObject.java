// Stand-in for the map SDK's polygon map object (the app adds none).
package com.yandex.mapkit.map;

public final class PolygonMapObject extends MapObject {
    void accept(MapObjectVisitor visitor) {
        visitor.onPolygonVisited(this);
    }
}
