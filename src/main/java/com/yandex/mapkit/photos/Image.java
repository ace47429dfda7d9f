/*
 * Holds an image's width, height, size class and identifier. The values come either from the
 * public field constructor or from a native object, which supplies each one the first time it is
 * requested. Every getter follows one pattern. A per-field flag says whether the Java copy is
 * filled; if it is not, the matching __Native method supplies the value, which is cached, and the
 * flag is set. The getters are synchronized, so two threads cannot both run the fetch for the same
 * instance. serialize moves the whole object as one native ByteBuffer rather than field by field.
 */
package com.yandex.mapkit.photos;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public final class Image implements Serializable {
    /**
     * Size classes that PhotosManager.image takes when requesting a picture, and that getSize
     * returns.
     */
    public enum Size {ORIG, XXXS, XXS, XS, S, M, L, XL, XXL, XXXL}

    /**
     * Handle to the native counterpart. Only the private constructor and the reader path of
     * serialize set it; both public constructors leave it null.
     */
    private NativeObject nativeObject;

    private Image(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public Image() {
    }

    /**
     * Rejects a null size or imageId, while width and height accept any int. Because every flag is
     * set to true here, no getter on such an instance ever calls into native code.
     */
    public Image(int width, int height, Size size, String imageId) {
        if (size == null) {
            throw new IllegalArgumentException("Required field \"size\" cannot be null");
        }
        if (imageId == null) {
            throw new IllegalArgumentException("Required field \"imageId\" cannot be null");
        }
        this.width = width;
        width__is_initialized = true;
        this.height = height;
        height__is_initialized = true;
        this.size = size;
        size__is_initialized = true;
        this.imageId = imageId;
        imageId__is_initialized = true;
    }

    private native NativeObject init(int width, int height, Size size, String imageId);

    private boolean width__is_initialized = false;
    private int width;

    /**
     * The first call fetches the width from native code and caches it; later calls return the
     * cached int.
     */
    public synchronized int getWidth() {
        if (!width__is_initialized) {
            width = getWidth__Native();
            width__is_initialized = true;
        }
        return width;
    }

    private native int getWidth__Native();

    private boolean height__is_initialized = false;
    private int height;

    public synchronized int getHeight() {
        if (!height__is_initialized) {
            height = getHeight__Native();
            height__is_initialized = true;
        }
        return height;
    }

    private native int getHeight__Native();

    private boolean size__is_initialized = false;
    private Size size;

    public synchronized Size getSize() {
        if (!size__is_initialized) {
            size = getSize__Native();
            size__is_initialized = true;
        }
        return size;
    }

    private native Size getSize__Native();

    private boolean imageId__is_initialized = false;
    private String imageId;

    public synchronized String getImageId() {
        if (!imageId__is_initialized) {
            imageId = getImageId__Native();
            imageId__is_initialized = true;
        }
        return imageId;
    }

    private native String getImageId__Native();

    private native ByteBuffer saveNative();

    private static native NativeObject loadNative(ByteBuffer nativeStorage);

    /**
     * A reader archive replaces nativeObject with one rebuilt from the stored buffer, and a writer
     * archive stores the buffer that saveNative returns. The cached fields and their flags are
     * left as they were.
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

    /**
     * Name of the native type this class corresponds to.
     */
    public static String getNativeName() {
        return "yandex::maps::mapkit::photos::Image";
    }
}
