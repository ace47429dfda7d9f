/*
 * Receives the results of a review load for a place: the user's own review entry, a filtered batch
 * of feed entries, or an error.
 */
package ru.yandex.yandexcity.presenters.reviews.listener;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

public interface ReviewsCallback {

    void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry);

    void onEntries(GeoObject geoObject, Collection<ReviewsEntry> entries);

    void onError(GeoObject geoObject, com.yandex.runtime.Error error);
}
