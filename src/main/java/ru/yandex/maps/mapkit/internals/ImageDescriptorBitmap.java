/*
 * Image descriptor that wraps an already decoded Bitmap and returns it as is when loaded.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.Bitmap;

import ru.yandex.maps.mapkit.ImageDescriptor;

final class ImageDescriptorBitmap extends ImageDescriptorInternal implements ImageDescriptor {
    private final Bitmap bitmap;

    public ImageDescriptorBitmap(Bitmap bitmap) {
        // Input is checked at construction, so a null or non-ARGB_8888 bitmap fails here rather
        // than later when loaded.
        if(bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be null");
        }

        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new RuntimeException(String.format("Unsupported bitmap format %s. Only ARGB_8888 supported", bitmap.getConfig().toString()));
        }
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap load() {
        // Returns the same Bitmap instance passed in, with no copy, so changes to it after
        // construction are visible when it is loaded.
        return bitmap;
    }

    @Override
    protected boolean isEquals(ImageDescriptorInternal other) {
        // The cast holds because the base equals has already matched classes; equality is
        // delegated to Bitmap.equals on the wrapped bitmaps.
        ImageDescriptorBitmap otherBitmap = (ImageDescriptorBitmap) other;
        return bitmap.equals(otherBitmap.bitmap);
    }

    @Override
    protected int getHashCode() {
        return bitmap.hashCode();
    }
}
