/*
 * Feed entry for a set of photos, holding an optional geographic point and a list of image
 * descriptions, both exchanged through the archive after the base feed entry fields.
 */
package ru.yandex.maps.mapkit.photos;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.maps.FeedEntry;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable;

public class PhotosEntry extends FeedEntry {
    public static final Serializable.Creator<PhotosEntry> CREATOR = new Serializable.Creator<PhotosEntry>(PhotosEntry.class);

    /**
     * Created once in the constructor and never replaced; getImages hands out this same list, so
     * callers add images to it in place.
     */
    private final ArrayList images;
    private GeoPoint point;

    public PhotosEntry() {
        super();
        images = new ArrayList();
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

    public List getImages() {
        return images;
    }

    @Override
    public void serialize(Archive archive) {
        // Base entry fields go first, then the point and the image list; reordering these calls
        // changes the archive layout.
        super.serialize(archive);
        point = archive.addOptionalStruct(point, GeoPoint.class);
        archive.addList(images, PhotosImage.class);
    }
}
