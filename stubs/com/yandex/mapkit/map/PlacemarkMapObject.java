// Stand-in for the map SDK's placemark: keeps position, icon, rotation and tap listener; draws nothing.
package com.yandex.mapkit.map;

import android.graphics.PointF;
import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public final class PlacemarkMapObject extends MapObject {
    private Point geometry;
    private ImageProvider icon;
    private PointF anchor;
    private float rotation;
    private MapObjectTapListener tapListener;

    PlacemarkMapObject(Point geometry) {
        this.geometry = geometry;
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
    }

    public void setIcon(ImageProvider icon, PointF anchor) {
        this.icon = icon;
        this.anchor = anchor;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setTapListener(MapObjectTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /** Hands a tap on this placemark to its listener; true when the listener took it. */
    public boolean tap(Point point) {
        return tapListener != null && tapListener.onMapObjectTap(this, point);
    }

    void accept(MapObjectVisitor visitor) {
        visitor.onPlacemarkVisited(this);
    }
}
