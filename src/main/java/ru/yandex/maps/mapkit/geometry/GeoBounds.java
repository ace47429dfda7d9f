/*
 * Holds a rectangular geographic area as a south-west and a north-east corner, and writes or reads
 * it through an archive. The two-point constructor and the setters pass each corner through
 * JniHelpers.checkNotNull. The no-argument constructor leaves both corners null so that an archive
 * reader can create an instance before filling it.
 */
package ru.yandex.maps.mapkit.geometry;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class GeoBounds extends IGeometry {
    public static final Serializable$Creator CREATOR = new Serializable$Creator(GeoBounds.class);

    private GeoPoint southWest;
    private GeoPoint northEast;

    public GeoBounds() {
    }

    public GeoBounds(GeoPoint southWest, GeoPoint northEast) {
        setSouthWest(southWest);
        setNorthEast(northEast);
    }

    /**
     * South-West corner.
     */
    public GeoPoint getSouthWest() {
        return southWest;
    }

    /**
     * South-West corner.
     */
    public void setSouthWest(GeoPoint southWest) {
        JniHelpers.checkNotNull(southWest);
        this.southWest = southWest;
    }

    /**
     * North-East corner.
     */
    public GeoPoint getNorthEast() {
        return northEast;
    }

    /**
     * North-East corner.
     */
    public void setNorthEast(GeoPoint northEast) {
        JniHelpers.checkNotNull(northEast);
        this.northEast = northEast;
    }

    @Override
    public void serialize(Archive archive) {
        // This call order is the wire layout: south-west first, then north-east. Reading and
        // writing both go through this one method, so they always agree.
        southWest = (GeoPoint)archive.addStruct(southWest, GeoPoint.class);
        northEast = (GeoPoint)archive.addStruct(northEast, GeoPoint.class);
    }
}
