// Stand-in for the map SDK's circle geometry value.
package com.yandex.mapkit.geometry;

public final class Circle {
    private final Point center;
    private final float radius;

    public Circle(Point center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Point getCenter() {
        return center;
    }
}
