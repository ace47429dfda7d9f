/*
 * Wraps the caller's callback for saving a review and passes each result through. A returned entry
 * is also announced to the facade as the replacement for the edited entry, so a presenter that
 * shows the old entry switches to the new one.
 */
package ru.yandex.yandexcity.presenters.reviews;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.Collection;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class EntryUpdateCallback implements ReviewsCallback {
    final ReviewsFacade facade;
    final ReviewsCallback callback;
    final ReviewsEntry entry;

    EntryUpdateCallback(ReviewsFacade facade, ReviewsCallback callback, ReviewsEntry entry) {
        this.facade = facade;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void onEntries(GeoObject requestedObject, Collection collection) {
        callback.onEntries(requestedObject, collection);
    }

    @Override
    public void onReviewsEntry(GeoObject requestedObject, ReviewsEntry reviewsEntry) {
        callback.onReviewsEntry(requestedObject, reviewsEntry);
        // The edited entry is the match key. It may be null, and a null key matches a presenter
        // whose current entry is also null.
        facade.notifyEntryChanged(entry, reviewsEntry);
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        callback.onError(geoObject, error);
    }
}
