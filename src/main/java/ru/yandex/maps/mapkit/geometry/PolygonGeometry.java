/*
 * Describes a polygon as one outer ring plus zero or more inner rings. It serializes the outer
 * ring as a struct, followed by the inner rings as a list of structs.
 */
package ru.yandex.maps.mapkit.geometry;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class PolygonGeometry extends IGeometry {
    public static final Serializable$Creator CREATOR = new Serializable$Creator(PolygonGeometry.class);

    public LinearRingGeometry outerRing;

    /**
     * Creates an instance with no outer ring and no inner rings.
     */
    public PolygonGeometry() {
    }

    public PolygonGeometry(LinearRingGeometry outerRing) {
        this.outerRing = outerRing;
    }

    public PolygonGeometry(LinearRingGeometry outerRing,
                           ArrayList<LinearRingGeometry> innerRings)
    {
        this.outerRing = outerRing;
        // innerRings is initialized before this body runs, even though it is declared further
        // down, so it is already an empty list here.
        this.innerRings.addAll(innerRings);
    }

    /**
     * Outer ring.
     */
    public LinearRingGeometry getOuterRing() {
        return outerRing;
    }

    /**
     * Outer ring.
     */
    public void setOuterRing(LinearRingGeometry outerRing) {
        this.outerRing = outerRing;
    }

    /**
     * List of inner rings.
     */
    public final ArrayList<LinearRingGeometry> innerRings = new ArrayList<LinearRingGeometry>();

    public ArrayList<LinearRingGeometry> getInnerRings() {
        return innerRings;
    }

    @Override
    public void serialize(Archive archive) {
        // When writing, outerRing must be non-null, because the writer calls serialize on it
        // directly; the no-argument constructor leaves it null. When reading, a null field is
        // replaced by a newly created ring, and an existing one is filled in place.
        outerRing = (LinearRingGeometry)archive.addStruct(outerRing, LinearRingGeometry.class);
        // The final innerRings list is cleared and refilled in place when reading, so the returned
        // reference is not needed.
        archive.addList(innerRings, LinearRingGeometry.class);
    }
}
