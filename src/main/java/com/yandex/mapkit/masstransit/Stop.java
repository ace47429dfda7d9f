/*
 * Identifies a mass transit stop by an id string and a name string, both kept in a native object.
 * The public constructor requires both strings and caches them. An instance built around a native
 * object, or loaded by serialize, reads each string from native on its first request.
 * Serialization sends the whole native object through an Archive as one byte buffer.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public final class Stop implements Serializable {
    /**
     * A set flag means its field is final for this instance, so each native getter is called at
     * most once.
     */
    private boolean id__is_initialized = false;
    private boolean name__is_initialized = false;
    private NativeObject nativeObject;
    private String id;
    private String name;

    public Stop() {}

    /**
     * An empty string passes these checks; only null is rejected.
     */
    public Stop(String id, String name) {
        if (id == null) {
            throw new IllegalArgumentException("Required field \"id\" cannot be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Required field \"name\" cannot be null");
        }
        this.nativeObject = init(id, name);
        this.id = id;
        this.id__is_initialized = true;
        this.name = name;
        this.name__is_initialized = true;
    }

    /**
     * Leaves both strings uncached, so getId and getName each call native once.
     */
    private Stop(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Synchronized because the cache check and the write into id must not interleave across
     * threads.
     */
    public synchronized String getId() {
        if (!this.id__is_initialized) {
            this.id = getId__Native();
            this.id__is_initialized = true;
        }
        return this.id;
    }

    public synchronized String getName() {
        if (!this.name__is_initialized) {
            this.name = getName__Native();
            this.name__is_initialized = true;
        }
        return this.name;
    }

    /**
     * After a read, strings cached earlier are kept rather than reloaded from the new native
     * object.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native String getId__Native();

    private native String getName__Native();

    private native NativeObject init(String string, String string2);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::Stop";
    }
}
