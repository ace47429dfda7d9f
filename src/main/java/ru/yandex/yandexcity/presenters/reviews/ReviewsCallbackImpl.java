/*
 * Feeds one ReviewsPresenter's session results into its view and its current entry.
 */
package ru.yandex.yandexcity.presenters.reviews;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.Collection;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class ReviewsCallbackImpl implements ReviewsCallback {
    final ReviewsPresenter owner;

    ReviewsCallbackImpl(ReviewsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onEntries(GeoObject requestedObject, Collection reviews) {
        // The empty state is shown only for an empty page outside LOAD_MORE from an existing
        // session with no next page. Otherwise the list goes to the view even when it is empty.
        // Example: an empty first page with more pages pending calls setReviews.
        if (owner.state != ReviewsLoadState.LOAD_MORE && reviews.isEmpty()
                && owner.session != null && !owner.session.hasNextPage()) {
            owner.view.showEmptyState();
        } else {
            owner.view.setReviews(reviews);
        }
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry reviewsEntry) {
        owner.currentEntry = reviewsEntry;
        owner.refreshCurrentEntry();
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        // An error only refreshes the view; the error itself is not passed on here.
        owner.view.updateView();
    }
}
