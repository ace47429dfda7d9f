/*
 * Pairs an AtomEntry with the ReviewSpecificEntry that carries the review content. Both are held
 * as Java values given to the field constructor, or fetched once each from a native object on
 * first access. Each synchronized getter checks its flag, calls the __Native method if needed,
 * caches the result and sets the flag. serialize moves the whole entry through a single native
 * ByteBuffer.
 */
package com.yandex.mapkit.reviews;

import com.yandex.mapkit.atom.AtomEntry;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public final class ReviewsEntry implements Serializable {
    private NativeObject nativeObject;

    private ReviewsEntry(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public ReviewsEntry() {
    }

    /**
     * Both arguments must be non-null. With its flags set, this instance never asks native code
     * for either value.
     */
    public ReviewsEntry(AtomEntry atomEntry, ReviewSpecificEntry content) {
        if (atomEntry == null) {
            throw new IllegalArgumentException("Required field \"atomEntry\" cannot be null");
        }
        if (content == null) {
            throw new IllegalArgumentException("Required field \"content\" cannot be null");
        }
        this.atomEntry = atomEntry;
        atomEntry__is_initialized = true;
        this.content = content;
        content__is_initialized = true;
    }

    private native NativeObject init(AtomEntry atomEntry, ReviewSpecificEntry content);

    private boolean atomEntry__is_initialized = false;
    private AtomEntry atomEntry;

    public synchronized AtomEntry getAtomEntry() {
        if (!atomEntry__is_initialized) {
            atomEntry = getAtomEntry__Native();
            atomEntry__is_initialized = true;
        }
        return atomEntry;
    }

    private native AtomEntry getAtomEntry__Native();

    private boolean content__is_initialized = false;
    private ReviewSpecificEntry content;

    /**
     * Returns the cached content after the first call; before that it asks native code once under
     * the instance lock.
     */
    public synchronized ReviewSpecificEntry getContent() {
        if (!content__is_initialized) {
            content = getContent__Native();
            content__is_initialized = true;
        }
        return content;
    }

    private native ReviewSpecificEntry getContent__Native();

    private native ByteBuffer saveNative();

    private static native NativeObject loadNative(ByteBuffer nativeStorage);

    /**
     * A reader archive replaces nativeObject from the archived buffer, and a writer archive stores
     * the saveNative buffer.
     */
    @Override
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            nativeObject = loadNative(archive.<ByteBuffer>add(null));
        } else {
            ByteBuffer nativeStorage = ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    public static String getNativeName() {
        // Maps to the native type reviews::Entry, whose name differs from this class's name.
        return "yandex::maps::mapkit::reviews::Entry";
    }
}
