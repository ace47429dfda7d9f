/*
 * Captures the arguments of one saveReview call as a ReviewAction, so run repeats
 * ReviewWriter.saveReview with the same entry, vote and text. The writer hands it to its request
 * listener.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.Vote;

class PostReviewAction implements ReviewAction {
    final ReviewWriter writer;
    final ReviewsEntry entry;
    final Vote vote;
    final String text;

    PostReviewAction(ReviewWriter writer, ReviewsEntry entry, Vote vote, String text) {
        this.writer = writer;
        this.entry = entry;
        this.vote = vote;
        this.text = text;
    }

    @Override
    public void run() {
        writer.saveReview(entry, vote, text);
    }
}
