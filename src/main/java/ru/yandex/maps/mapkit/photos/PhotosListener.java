/*
 * Marker interface for photo feed listeners that adds nothing to FeedListener.
 */
package ru.yandex.maps.mapkit.photos;

import ru.yandex.maps.FeedListener;

public interface PhotosListener extends FeedListener {
}
