/*
 * Wraps a delete request for one entry as a ReviewAction, so calling run repeats
 * ReviewWriter.deleteReview with the same entry.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import com.yandex.mapkit.reviews.ReviewsEntry;

class DeleteReviewAction implements ReviewAction {
    final ReviewWriter writer;
    final ReviewsEntry entry;

    DeleteReviewAction(ReviewWriter writer, ReviewsEntry entry) {
        this.writer = writer;
        this.entry = entry;
    }

    @Override
    public void run() {
        writer.deleteReview(entry);
    }
}
