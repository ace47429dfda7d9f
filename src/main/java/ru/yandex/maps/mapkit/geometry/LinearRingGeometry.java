/*
 * Holds an ordered list of GeoPoints that form a ring, and serializes it as a list of GeoPoint
 * structs.
 */
package ru.yandex.maps.mapkit.geometry;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class LinearRingGeometry extends IGeometry {
    public static final Serializable$Creator CREATOR = new Serializable$Creator(LinearRingGeometry.class);

    /**
     * Creates an instance with an empty list of points.
     */
    public LinearRingGeometry() {
    }

    public LinearRingGeometry(ArrayList<GeoPoint> points) {
        // The points initializer runs before this body even though it is declared below, so addAll
        // has a list to fill. Later changes to the argument list do not reach this ring.
        this.points.addAll(points);
    }

    /**
     * List of points that form linear ring.
     */
    public final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

    public ArrayList<GeoPoint> getPoints() {
        return points;
    }

    @Override
    public void serialize(Archive archive) {
        // The return value can be ignored because points is non-null, and the reader clears and
        // refills a non-null list in place.
        archive.addList(points, GeoPoint.class);
    }
}
