/*
 * Holds the metadata of a route section, namely a weight, wait, walk, transfer and list of
 * transports, mirrored by a native object. Values given to the public constructor are cached at
 * once. Instances wrapping a native object, or filled by serialize, fetch each value lazily
 * through a synchronized getter that calls its native accessor once. The whole object travels
 * through an Archive as a single byte buffer produced by saveNative and read back by loadNative.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class MasstransitSectionMetadata implements Serializable {
    private boolean weight__is_initialized = false;
    private boolean wait__is_initialized = false;
    private boolean walk__is_initialized = false;
    private boolean transfer__is_initialized = false;
    private boolean transports__is_initialized = false;
    private NativeObject nativeObject;
    private Weight weight;
    private Wait wait;
    private Walk walk;
    private Transfer transfer;
    private List transports;

    public MasstransitSectionMetadata() {}

    /**
     * Only weight and transports are checked. wait, walk and transfer may be null, and their flags
     * are still set true. So, for example, a null walk is returned as null by getWalk without
     * asking native.
     */
    public MasstransitSectionMetadata(Weight weight, Wait wait, Walk walk, Transfer transfer, List transports) {
        if (weight == null) {
            throw new IllegalArgumentException("Required field \"weight\" cannot be null");
        }
        if (transports == null) {
            throw new IllegalArgumentException("Required field \"transports\" cannot be null");
        }
        // The native object is built from the same five values before they are cached, so the Java
        // copies and the native object start out matching.
        this.nativeObject = init(weight, wait, walk, transfer, transports);
        this.weight = weight;
        this.weight__is_initialized = true;
        this.wait = wait;
        this.wait__is_initialized = true;
        this.walk = walk;
        this.walk__is_initialized = true;
        this.transfer = transfer;
        this.transfer__is_initialized = true;
        this.transports = transports;
        this.transports__is_initialized = true;
    }

    /**
     * No field is cached here; each getter pulls its value from this native object the first time
     * it is called.
     */
    private MasstransitSectionMetadata(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public synchronized Weight getWeight() {
        if (!this.weight__is_initialized) {
            this.weight = getWeight__Native();
            this.weight__is_initialized = true;
        }
        return this.weight;
    }

    /**
     * Can return null when the public constructor was given a null wait, because that null was
     * cached with its flag set.
     */
    public synchronized Wait getWait() {
        if (!this.wait__is_initialized) {
            this.wait = getWait__Native();
            this.wait__is_initialized = true;
        }
        return this.wait;
    }

    public synchronized Walk getWalk() {
        if (!this.walk__is_initialized) {
            this.walk = getWalk__Native();
            this.walk__is_initialized = true;
        }
        return this.walk;
    }

    public synchronized Transfer getTransfer() {
        if (!this.transfer__is_initialized) {
            this.transfer = getTransfer__Native();
            this.transfer__is_initialized = true;
        }
        return this.transfer;
    }

    /**
     * Returns the cached list instance itself, so callers share it.
     */
    public synchronized List getTransports() {
        if (!this.transports__is_initialized) {
            this.transports = getTransports__Native();
            this.transports__is_initialized = true;
        }
        return this.transports;
    }

    /**
     * Reading replaces the native object but not the cached fields, so fields cached before the
     * read keep their old values.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            this.nativeObject = loadNative(archive.add((ByteBuffer) null));
        } else {
            ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    private native Transfer getTransfer__Native();

    private native List getTransports__Native();

    private native Wait getWait__Native();

    private native Walk getWalk__Native();

    private native Weight getWeight__Native();

    private native NativeObject init(Weight weight, Wait wait, Walk walk, Transfer transfer, List list);

    private static native NativeObject loadNative(ByteBuffer byteBuffer);

    private native ByteBuffer saveNative();

    public static String getNativeName() {
        return "yandex::maps::mapkit::masstransit::SectionMetadata";
    }
}
