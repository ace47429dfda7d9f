/*
 * Marker interface for review feed listeners that adds nothing to FeedListener.
 */
package ru.yandex.maps.mapkit.reviews;

import ru.yandex.maps.FeedListener;

public interface ReviewsListener extends FeedListener {

}
