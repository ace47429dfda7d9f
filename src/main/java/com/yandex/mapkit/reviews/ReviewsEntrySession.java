/*
 * Handle for a request that yields one ReviewsEntry. cancel stops it, and retry reissues it,
 * reporting the entry or an error to the new listener.
 */
package com.yandex.mapkit.reviews;

public interface ReviewsEntrySession {

    void cancel();

    void retry(
        EntryListener theListener);

    public interface EntryListener {
        void onReviewsEntryReceived(
            ReviewsEntry theEntry);

        void onReviewsEntryError(
            com.yandex.runtime.Error theError);
    }
}
