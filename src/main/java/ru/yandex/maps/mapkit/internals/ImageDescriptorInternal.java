/*
 * Base for the image descriptors. It fixes equals and hashCode on top of subclass hooks, and turns
 * the subclass's decoded Bitmap into a raw pixel buffer for native code. Native code calls load
 * with a callback pointer, and the pixels come back through onLoadCallbackNative along with the
 * width, height and bits per pixel.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

abstract class ImageDescriptorInternal {
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Requiring the exact same runtime class lets each subclass's isEquals cast its argument
        // without checking, and keeps descriptors of different kinds unequal.
        if (obj.getClass() != getClass()) {
            return false;
        }

        return isEquals((ImageDescriptorInternal) obj);
    }

    @Override
    public int hashCode() {
        return getHashCode();
    }

    /**
     * Re-checks the format because subclasses that decode from resources or streams do not go
     * through the ARGB_8888 check in ImageDescriptorBitmap's constructor.
     */
    protected void load(long nativeCallback) {
        Bitmap bitmap = load();
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new RuntimeException(String.format("Unsupported bitmap format %s", bitmap.getConfig().toString()));
        }

        int bitsPerPixel = 32;
        // getPixels with stride equal to the width fills the array row by row. A 2x3 bitmap gives
        // 6 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());

        // Four bytes per pixel (32 >> 3), so 6 pixels need a 24-byte direct buffer. A new
        // ByteBuffer is big-endian, so each ARGB int is written as the bytes A, R, G, B.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pixels.length * (bitsPerPixel >> 3));
        byteBuffer.asIntBuffer().put(pixels);
        onLoadCallbackNative(byteBuffer, bitmap.getWidth(), bitmap.getHeight(), bitsPerPixel, nativeCallback);
    }

    public native long createImageDesriptor();

    /**
     * Subclasses must return equal hashes for descriptors that isEquals reports as equal, since
     * hashCode simply returns this value.
     */
    protected abstract int getHashCode();
    protected abstract boolean isEquals(ImageDescriptorInternal other);

    protected abstract Bitmap load();

    private native void onLoadCallbackNative(ByteBuffer buffer, int width, int height, int bpp, long nativeCallbackPtr);
}
