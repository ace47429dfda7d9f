/*
 * Describes a stop together with the lines that serve it: a Stop and a list of lines, mirrored by
 * a native object. Values given to the public constructor are cached at once. Instances built
 * around a native object, or loaded by serialize, fill each value from native on first access.
 * Each synchronized getter checks its flag, calls the native accessor at most once, and returns
 * the cached value afterwards. The whole object is serialized as one byte buffer through an
 * Archive.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class StopMetadata implements Serializable {
    private boolean stop__is_initialized = false;
    private boolean linesAtStop__is_initialized = false;
    private NativeObject nativeObject;
    private Stop stop;
    /**
     * A raw list, so nothing here checks the type of its elements.
     */
    private List linesAtStop;

    public StopMetadata() {}

    /**
     * Both values are required. linesAtStop is kept as the caller's own list, so later edits to it
     * show through getLinesAtStop but are not pushed to the native object.
     */
    public StopMetadata(Stop stop, List linesAtStop) {
        if (stop == null) {
            throw new IllegalArgumentException("Required field \"stop\" cannot be null");
        }
        if (linesAtStop == null) {
            throw new IllegalArgumentException("Required field \"linesAtStop\" cannot be null");
        }
        this.nativeObject = init(stop, linesAtStop);
        this.stop = stop;
        this.stop__is_initialized = true;
        this.linesAtStop = linesAtStop;
        this.linesAtStop__is_initialized = true;
    }

    /**
     * Neither field is cached here, so the first getStop and first getLinesAtStop each make one
     * native call.
     */
    private StopMetadata(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public synchronized Stop getStop() {
        if (!this.stop__is_initialized) {
            this.stop = getStop__Native();
            this.stop__is_initialized = true;
        }
        return this.stop;
    }

    /**
     * Returns the same list instance on each call once cached.
     */
    public synchronized List getLinesAtStop() {
        if (!this.linesAtStop__is_initialized) {
            this.linesAtStop = getLinesAtStop__Native();
            this.linesAtStop__is_initialized = true;
        }
        return this.linesAtStop;
    }

    /**
     * Reading installs a new native object but keeps any cached stop or lines.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native List getLinesAtStop__Native();

    private native Stop getStop__Native();

    private native NativeObject init(Stop stop, List arrayList);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::StopMetadata";
    }
}
