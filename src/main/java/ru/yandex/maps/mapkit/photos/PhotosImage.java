/*
 * Describes one photo image by pixel width, pixel height, size class and string id, exchanged
 * through the archive in that fixed order.
 */
package ru.yandex.maps.mapkit.photos;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;

public final class PhotosImage extends Serializable {
    public static final Serializable.Creator<PhotosImage> CREATOR = new Serializable.Creator<PhotosImage>(PhotosImage.class);

    /**
     * Size classes from ORIG through XXXS up to XXXL; PhotosManager.submit takes one together with
     * a photo id.
     */
    public enum Size {
        ORIG,
        XXXS,
        XXS,
        XS,
        S,
        M,
        L,
        XL,
        XXL,
        XXXL
    }

    private int width;
    private int height;
    private Size size;
    private String id;

    public PhotosImage() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Only the id rejects null here; the other setters accept any value.
        JniHelpers.checkNotNull(id);
        this.id = id;
    }

    @Override
    public void serialize(Archive archive) {
        // Each call's result is stored back into its field, so this one method both writes fields
        // out and takes them in, in the same order.
        width = archive.add(width);
        height = archive.add(height);
        size = archive.<Size>addEnum(size, Size.class);
        id = archive.add(id);
    }
}
