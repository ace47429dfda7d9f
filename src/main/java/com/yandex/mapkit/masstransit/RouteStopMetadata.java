/*
 * Wraps a single Stop in a native object, caching it when given to the constructor and otherwise
 * reading it from native on the first call to getStop. serialize moves the native object through
 * an Archive as one byte buffer.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public final class RouteStopMetadata implements Serializable {
    private boolean stop__is_initialized = false;
    private NativeObject nativeObject;
    private Stop stop;

    public RouteStopMetadata() {}

    /**
     * A null stop is rejected before init, so the native object always gets a stop.
     */
    public RouteStopMetadata(Stop stop) {
        if (stop == null) {
            throw new IllegalArgumentException("Required field \"stop\" cannot be null");
        }
        this.nativeObject = init(stop);
        this.stop = stop;
        this.stop__is_initialized = true;
    }

    /**
     * The flag stays false, so the first getStop call asks native and later calls return the
     * cached Stop.
     */
    private RouteStopMetadata(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Synchronized so that the check and fill of the cache happen as one step across threads.
     */
    public synchronized Stop getStop() {
        if (!this.stop__is_initialized) {
            this.stop = getStop__Native();
            this.stop__is_initialized = true;
        }
        return this.stop;
    }

    /**
     * A reading archive rebuilds the native object with loadNative; a writing one stores the bytes
     * from saveNative.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native Stop getStop__Native();

    private native NativeObject init(Stop stop);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::RouteStopMetadata";
    }
}
