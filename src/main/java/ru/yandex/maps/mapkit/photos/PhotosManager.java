/*
 * Starts photo requests: either a feed of entries for a business id, or a single image by photo id
 * and size class, each reported to its listener.
 */
package ru.yandex.maps.mapkit.photos;

import ru.yandex.maps.FeedSession;
import ru.yandex.maps.mapkit.Disposable;

public interface PhotosManager extends Disposable {
    FeedSession submit(String businessId, PhotosListener listener);

    PhotosImageSession submit(String photoId, PhotosImage.Size imageSize, PhotosImageListener listener);
}
