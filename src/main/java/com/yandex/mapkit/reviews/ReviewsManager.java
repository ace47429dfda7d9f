package com.yandex.mapkit.reviews;

import com.yandex.mapkit.reviews.ReviewsEntrySession.EntryListener;
import com.yandex.mapkit.reviews.ReviewsEraseSession.CompletionListener;

/**
 * Each method returns a session. reviews pages through results; the others report to the listener
 * passed in.
 */
public interface ReviewsManager {

    /**
     * Requests reviews of the specified business
     */
    ReviewSession reviews(
        String businessId);

    /**
     * Requests a review template for the specified business
     */
    ReviewsEntrySession reviewTemplate(
        String businessId,
        EntryListener theListener);

    /**
     * Add/replace review.
     */
    ReviewsEntrySession update(
        ReviewsEntry newReview,
        EntryListener theListener);

    /**
     * Erase review
     */
    ReviewsEraseSession erase(
        String businessId,
        CompletionListener theListener);

    /**
     * Vote on someone's review / take the vote back.
     */
    ReviewsEntrySession vote(ReviewsEntry review, Vote vote, EntryListener theListener);

    ReviewsEntrySession removeVote(ReviewsEntry review, EntryListener theListener);
}
