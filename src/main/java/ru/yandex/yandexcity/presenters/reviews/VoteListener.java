package ru.yandex.yandexcity.presenters.reviews;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsEntrySession;
import com.yandex.runtime.Error;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

/**
 * Hands the result of a vote on a review (the entry with its new counts) to the callback.
 */
class VoteListener implements ReviewsEntrySession.EntryListener {
    private final ReviewsCallback callback;

    VoteListener(ReviewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReviewsEntryReceived(ReviewsEntry entry) {
        callback.onReviewsEntry(null, entry);
    }

    @Override
    public void onReviewsEntryError(Error error) {
        callback.onError(null, error);
    }
}
