/*
 * Wraps the caller's callback for a review deletion and forwards each result unchanged. When an
 * entry result arrives, it also tells the facade that the deleted entry became null. A subscribed
 * presenter showing that entry then sets its header entry to null and hides the header.
 */
package ru.yandex.yandexcity.presenters.reviews;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.Collection;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class EntryDeleteCallback implements ReviewsCallback {
    final ReviewsFacade facade;
    final ReviewsCallback callback;
    final ReviewsEntry entry;

    EntryDeleteCallback(ReviewsFacade facade, ReviewsCallback callback, ReviewsEntry entry) {
        this.facade = facade;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection entries) {
        callback.onEntries(geoObject, entries);
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry reviewsEntry) {
        // The caller is told first, then the facade's subscribers.
        callback.onReviewsEntry(geoObject, reviewsEntry);
        facade.notifyEntryChanged(entry, null);
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        callback.onError(geoObject, error);
    }
}
