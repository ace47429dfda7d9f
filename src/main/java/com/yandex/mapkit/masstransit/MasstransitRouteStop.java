/*
 * Wraps a route stop, made of a Stop and a Point, held in a native object, and reads each part
 * from it only when first asked for. Values given to the public constructor are cached at once. An
 * instance built around an existing native object, or filled by serialize, fetches each part
 * lazily through its native getter. serialize moves the whole native object through an Archive as
 * one byte buffer.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public final class MasstransitRouteStop implements Serializable {
    /**
     * Each flag records whether its field already holds a value, so the matching native getter
     * runs at most once per instance; a null returned from native is cached as well.
     */
    private boolean stop__is_initialized = false;
    private boolean geometry__is_initialized = false;
    private NativeObject nativeObject;
    private Stop stop;
    private Point geometry;

    public MasstransitRouteStop() {}

    /**
     * Both arguments are checked before init runs, so a native object is never built from a null
     * part.
     */
    public MasstransitRouteStop(Stop stop, Point geometry) {
        if (stop == null) {
            throw new IllegalArgumentException("Required field \"stop\" cannot be null");
        }
        if (geometry == null) {
            throw new IllegalArgumentException("Required field \"geometry\" cannot be null");
        }
        this.nativeObject = init(stop, geometry);
        this.stop = stop;
        this.stop__is_initialized = true;
        this.geometry = geometry;
        this.geometry__is_initialized = true;
    }

    /**
     * Leaves both flags false, so getStop and getGeometry read through this native object on their
     * first call.
     */
    private MasstransitRouteStop(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Synchronized so that two threads reaching an uncached field together cannot both call the
     * native getter.
     */
    public synchronized Stop getStop() {
        if (!this.stop__is_initialized) {
            this.stop = getStop__Native();
            this.stop__is_initialized = true;
        }
        return this.stop;
    }

    public synchronized Point getGeometry() {
        if (!this.geometry__is_initialized) {
            this.geometry = getGeometry__Native();
            this.geometry__is_initialized = true;
        }
        return this.geometry;
    }

    public void serialize(Archive archive) {
        // A reading archive swaps in a new native object but leaves the flags alone, so any field
        // cached earlier keeps coming from the Java copy.
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native Point getGeometry__Native();

    private native Stop getStop__Native();

    private native NativeObject init(Stop stop, Point point);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::RouteStop";
    }
}
