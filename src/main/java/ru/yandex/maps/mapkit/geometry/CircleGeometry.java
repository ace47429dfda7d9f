package ru.yandex.maps.mapkit.geometry;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class CircleGeometry extends IGeometry {
    public static final Serializable$Creator CREATOR = new Serializable$Creator(CircleGeometry.class);

    private GeoPoint center;
    private float radius;

    /**
     * Creates an instance with no center and a NaN radius.
     */
    public CircleGeometry() {
        this.radius = Float.NaN;
    }

    public CircleGeometry(GeoPoint center, float radius) {
        setCenter(center);
        setRadius(radius);
    }

    /**
     * WGS84 point (Latitude, Longitude) of center of circle.
     */
    public GeoPoint getCenter() {
        return center;
    }

    /**
     * WGS84 point (Latitude, Longitude) of center of circle.
     */
    public void setCenter(GeoPoint center) {
        // Null is rejected here, but the no-argument constructor leaves center null until it is
        // set or read from an archive.
        JniHelpers.checkNotNull(center);
        this.center = center;
    }

    /**
     * Radius of circle.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Radius of circle.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void serialize(Archive archive) {
        // The reader creates a GeoPoint when center is null. The writer needs center set, or
        // serializing fails.
        center = (GeoPoint)archive.addStruct(center, GeoPoint.class);
        // Center comes before radius on the wire, and reading and writing must keep this order.
        radius = archive.add(radius);
    }
}
