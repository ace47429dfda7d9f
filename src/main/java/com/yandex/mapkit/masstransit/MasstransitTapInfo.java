/*
 * Carries the data for a tap on mass transit map content: a Stop and a list of types, kept in a
 * native object. Values given to the public constructor are cached immediately. An instance made
 * from a native object, or loaded by serialize, reads each value from native the first time its
 * synchronized getter runs and then reuses the cached copy. Serialization passes the entire native
 * object through an Archive as one byte buffer.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A flag stays true once set, so a field is read from native at most once per instance.
 */
public final class MasstransitTapInfo implements Serializable {
    private boolean stop__is_initialized = false;
    private boolean types__is_initialized = false;
    private NativeObject nativeObject;
    private Stop stop;
    private List types;

    public MasstransitTapInfo() {}

    /**
     * Both arguments are required; the types list is stored as given and shared with the caller.
     */
    public MasstransitTapInfo(Stop stop, List types) {
        if (stop == null) {
            throw new IllegalArgumentException("Required field \"stop\" cannot be null");
        }
        if (types == null) {
            throw new IllegalArgumentException("Required field \"types\" cannot be null");
        }
        this.nativeObject = init(stop, types);
        this.stop = stop;
        this.stop__is_initialized = true;
        this.types = types;
        this.types__is_initialized = true;
    }

    /**
     * Flags start false, so getStop and getTypes each make one native call on first use.
     */
    private MasstransitTapInfo(NativeObject nativeObject) {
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
     * Once cached, the same list instance is returned on every call.
     */
    public synchronized List getTypes() {
        if (!this.types__is_initialized) {
            this.types = getTypes__Native();
            this.types__is_initialized = true;
        }
        return this.types;
    }

    /**
     * Reading keeps any values cached before the new native object was loaded.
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

    private native List getTypes__Native();

    private native NativeObject init(Stop stop, List arrayList);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::MasstransitTapInfo";
    }
}
