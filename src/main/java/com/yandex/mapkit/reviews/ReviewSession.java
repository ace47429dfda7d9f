/*
 * Paged reviews request. Each fetchNextPage call delivers one ReviewsFeed or an error to its
 * listener, hasNextPage says whether more remain, and cancel stops the request.
 */
package com.yandex.mapkit.reviews;

public interface ReviewSession {

    void cancel();

    void fetchNextPage(
        ReviewListener theListener);

    boolean hasNextPage();

    public interface ReviewListener {
        void onReviewsFeedReceived(
            ReviewsFeed theReviews);

        void onReviewsFeedError(
            com.yandex.runtime.Error theError);
    }
}
