// Stand-in for the map SDK's geometry variant (a point or a circle; the catalogue has points).
package com.yandex.mapkit.geometry;

public final class Geometry {
    private final Point point;
    private final Circle circle;

    private Geometry(Point point, Circle circle) {
        this.point = point;
        this.circle = circle;
    }

    public static Geometry fromPoint(Point point) {
        return new Geometry(point, null);
    }

    public Point getPoint() {
        return point;
    }

    public Circle getCircle() {
        return circle;
    }
}
