/*
 * Handle for a review erase request. It reports only completion or an error; cancel stops it and
 * retry reissues it.
 */
package com.yandex.mapkit.reviews;

public interface ReviewsEraseSession {

    void cancel();

    void retry(
        CompletionListener theListener);

    public interface CompletionListener {
        void onReviewsEraseCompleted();

        void onReviewsEraseError(
            com.yandex.runtime.Error theError);
    }
}
