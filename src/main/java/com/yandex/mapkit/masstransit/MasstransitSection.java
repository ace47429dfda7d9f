/*
 * Describes one section of a mass transit route: metadata, description text, a Subpolyline
 * geometry, a list of stops and a list of ride legs, all backed by one native object. The public
 * constructor rejects any null part, builds the native object with init, then caches every value
 * so later getters never cross into native code. Instances wrapping an existing native object, or
 * filled by serialize from a reading archive, start with all five flags false. Each synchronized
 * getter then copies its value from native on first use and returns the cached copy afterwards.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.mapkit.geometry.Subpolyline;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class MasstransitSection implements Serializable {
    /**
     * One flag per field; a true flag means the field is final for this instance, even if the
     * value cached there is null.
     */
    private boolean metadata__is_initialized = false;
    private boolean descriptionText__is_initialized = false;
    private boolean geometry__is_initialized = false;
    private boolean stops__is_initialized = false;
    private boolean rideLegs__is_initialized = false;
    private NativeObject nativeObject;
    private MasstransitSectionMetadata metadata;
    private String descriptionText;
    private Subpolyline geometry;
    /**
     * Raw lists, so nothing here enforces the element type of stops or rideLegs.
     */
    private List stops;
    private List rideLegs;

    public MasstransitSection() {}

    /**
     * All five parts are required. The lists are stored as given, not copied, so later changes the
     * caller makes to them show through getStops and getRideLegs, though not in the native object
     * built by init.
     */
    public MasstransitSection(MasstransitSectionMetadata metadata, String descriptionText, Subpolyline geometry, List stops, List rideLegs) {
        if (metadata == null) {
            throw new IllegalArgumentException("Required field \"metadata\" cannot be null");
        }
        if (descriptionText == null) {
            throw new IllegalArgumentException("Required field \"descriptionText\" cannot be null");
        }
        if (geometry == null) {
            throw new IllegalArgumentException("Required field \"geometry\" cannot be null");
        }
        if (stops == null) {
            throw new IllegalArgumentException("Required field \"stops\" cannot be null");
        }
        if (rideLegs == null) {
            throw new IllegalArgumentException("Required field \"rideLegs\" cannot be null");
        }
        // init runs before any field is cached, so a failure inside it leaves no half-filled cache
        // behind.
        this.nativeObject = init(metadata, descriptionText, geometry, stops, rideLegs);
        this.metadata = metadata;
        this.metadata__is_initialized = true;
        this.descriptionText = descriptionText;
        this.descriptionText__is_initialized = true;
        this.geometry = geometry;
        this.geometry__is_initialized = true;
        this.stops = stops;
        this.stops__is_initialized = true;
        this.rideLegs = rideLegs;
        this.rideLegs__is_initialized = true;
    }

    /**
     * All flags stay false here. Each getter's first call therefore reads from this native object,
     * for example getStops calling getStops__Native once and reusing that list afterwards.
     */
    private MasstransitSection(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public synchronized MasstransitSectionMetadata getMetadata() {
        if (!this.metadata__is_initialized) {
            this.metadata = getMetadata__Native();
            this.metadata__is_initialized = true;
        }
        return this.metadata;
    }

    public synchronized String getDescriptionText() {
        if (!this.descriptionText__is_initialized) {
            this.descriptionText = getDescriptionText__Native();
            this.descriptionText__is_initialized = true;
        }
        return this.descriptionText;
    }

    public synchronized Subpolyline getGeometry() {
        if (!this.geometry__is_initialized) {
            this.geometry = getGeometry__Native();
            this.geometry__is_initialized = true;
        }
        return this.geometry;
    }

    /**
     * Returns the same list instance on every call once cached, so changes made by a caller are
     * seen by later callers.
     */
    public synchronized List getStops() {
        if (!this.stops__is_initialized) {
            this.stops = getStops__Native();
            this.stops__is_initialized = true;
        }
        return this.stops;
    }

    public synchronized List getRideLegs() {
        if (!this.rideLegs__is_initialized) {
            this.rideLegs = getRideLegs__Native();
            this.rideLegs__is_initialized = true;
        }
        return this.rideLegs;
    }

    /**
     * On a reading archive the buffer returned by add is handed to loadNative to rebuild the
     * native object. On a writing archive saveNative supplies the bytes instead.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native String getDescriptionText__Native();

    private native Subpolyline getGeometry__Native();

    private native MasstransitSectionMetadata getMetadata__Native();

    private native List getRideLegs__Native();

    private native List getStops__Native();

    private native NativeObject init(MasstransitSectionMetadata masstransitSectionMetadata, String string, Subpolyline subpolyline, List arrayList, List arrayList2);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::Section";
    }
}
