/*
 * Image descriptor that decodes a drawable resource by id through BitmapFactory each time it is
 * loaded. Equality requires the same id and equal Resources.
 */
package ru.yandex.maps.mapkit.internals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.yandex.maps.mapkit.ImageDescriptor;

final class ImageDescriptorResource extends ImageDescriptorInternal implements ImageDescriptor {
    private final Resources resources;
    private final int id;

    public ImageDescriptorResource(Resources resources, int id) {
        this.resources = resources;
        this.id = id;
    }

    @Override
    protected Bitmap load() {
        // Decodes anew on every load. The result then goes through the ARGB_8888 check in
        // ImageDescriptorInternal.load, so a resource that decodes to another config is rejected
        // there.
        return BitmapFactory.decodeResource(resources, id);
    }

    @Override
    public boolean isEquals(ImageDescriptorInternal other) {
        ImageDescriptorResource otherResource = (ImageDescriptorResource) other;
        return (otherResource.id == id) && this.resources.equals(otherResource.resources);
    }

    @Override
    public int getHashCode() {
        // Uses the raw resource id as the hash, which stays consistent with isEquals because equal
        // descriptors have equal ids.
        return id;
    }
}
