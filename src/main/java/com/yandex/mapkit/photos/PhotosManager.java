package com.yandex.mapkit.photos;

import com.yandex.mapkit.photos.Image.Size;
import com.yandex.mapkit.photos.ImageSession.ImageListener;

/**
 * Entry point for photo requests; both methods return a session that can be cancelled.
 */
public interface PhotosManager {

    /**
     * Requests images of the specified business
     */
    PhotoSession photos(
        String businessId);

    /**
     * Requests an image of the specified size
     */
    ImageSession image(
        String imageId,
        Size size,
        ImageListener theListener);
}
