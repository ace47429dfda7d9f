/*
 * Holds a polyline as an ordered list of GeoPoints and serializes it as a list of GeoPoint
 * structs.
 */
package ru.yandex.maps.mapkit.geometry;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class PolylineGeometry extends IGeometry {
    public static final Serializable$Creator CREATOR = new Serializable$Creator(PolylineGeometry.class);

    /**
     * Creates an instance with an empty path.
     */
    public PolylineGeometry() {
    }

    public PolylineGeometry(ArrayList<GeoPoint> path) {
        // path is already initialized when this body runs. Its elements are added to the owned
        // list, so later changes to the argument do not affect this polyline.
        this.path.addAll(path);
    }

    /**
     * List of polyline points WGS84 (Latitude, Longitude).
     */
    public final ArrayList<GeoPoint> path = new ArrayList<GeoPoint>();

    public ArrayList<GeoPoint> getPath() {
        return path;
    }

    @Override
    public void serialize(Archive archive) {
        // The reader refills the final path list in place, so the return value can be ignored.
        archive.addList(path, GeoPoint.class);
    }
}
