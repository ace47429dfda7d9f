// Stand-in for the map SDK's circle map object (the app adds none).
package com.yandex.mapkit.map;

public final class CircleMapObject extends MapObject {
    void accept(MapObjectVisitor visitor) {
        visitor.onCircleVisited(this);
    }
}
