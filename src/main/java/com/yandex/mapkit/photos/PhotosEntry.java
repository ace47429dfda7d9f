/*
 * Represents one photos feed entry: an AtomEntry, a list of Image records and a Point. These are
 * held as Java values from the field constructor or read lazily from a native object. Each getter
 * checks its flag, calls the matching __Native method once under the instance lock, caches the
 * result and sets the flag. serialize hands the whole object to native code as a single
 * ByteBuffer.
 */
package com.yandex.mapkit.photos;

import com.yandex.mapkit.atom.AtomEntry;
import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class PhotosEntry implements Serializable {
    private NativeObject nativeObject;

    private PhotosEntry(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public PhotosEntry() {
    }

    /**
     * atomEntry and images must not be null. point may be null; its flag is still set, so getPoint
     * then returns null without asking native code.
     */
    public PhotosEntry(AtomEntry atomEntry, List<Image> images, Point point) {
        if (atomEntry == null) {
            throw new IllegalArgumentException("Required field \"atomEntry\" cannot be null");
        }
        if (images == null) {
            throw new IllegalArgumentException("Required field \"images\" cannot be null");
        }
        this.atomEntry = atomEntry;
        atomEntry__is_initialized = true;
        // The list is stored by reference, so later changes the caller makes to it show through
        // getImages.
        this.images = images;
        images__is_initialized = true;
        this.point = point;
        point__is_initialized = true;
    }

    private native NativeObject init(AtomEntry atomEntry, List<Image> images, Point point);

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

    private boolean images__is_initialized = false;
    private List<Image> images;

    public synchronized List<Image> getImages() {
        if (!images__is_initialized) {
            images = getImages__Native();
            images__is_initialized = true;
        }
        return images;
    }

    private native List<Image> getImages__Native();

    private boolean point__is_initialized = false;
    private Point point;

    public synchronized Point getPoint() {
        if (!point__is_initialized) {
            point = getPoint__Native();
            point__is_initialized = true;
        }
        return point;
    }

    private native Point getPoint__Native();

    private native ByteBuffer saveNative();

    private static native NativeObject loadNative(ByteBuffer nativeStorage);

    /**
     * In reader mode nativeObject is rebuilt from the archived buffer; in writer mode the buffer
     * from saveNative is stored.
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
        // Maps to the native type photos::Entry, whose name differs from this class's name.
        return "yandex::maps::mapkit::photos::Entry";
    }
}
