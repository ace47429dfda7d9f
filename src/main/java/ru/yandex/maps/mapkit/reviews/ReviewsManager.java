/*
 * Starts review requests: a reviews feed for a business narrowed by Filters and reported to a
 * ReviewsListener, and calls that fetch, post, update or delete the user's own review, each
 * returning a cancellable session and reporting to a UserReviewListener.
 */
package ru.yandex.maps.mapkit.reviews;

import ru.yandex.maps.FeedSession;
import ru.yandex.maps.mapkit.Disposable;

public interface ReviewsManager extends Disposable {
    FeedSession submit(String businessId, Filters filter, ReviewsListener listener);
    CancellableSession getUserReview(String businessId, UserReviewListener listener);
    CancellableSession deleteUserReview(ReviewsEntry myReview, UserReviewListener listener);
    CancellableSession updateUserReview(ReviewsEntry myReview, ReviewsEntry.Vote vote, String snippet, UserReviewListener listener);
    CancellableSession postUserReview(String businessId, String snippet, ReviewsEntry.Vote vote, String description, UserReviewListener listener);
}
