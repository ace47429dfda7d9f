/*
 * Refreshes CardFragmentReviewView on every entry change, ignoring both entries and always calling
 * updateView(false, false).
 */
package ru.yandex.yandexcity.gui.reviews;

import com.yandex.mapkit.reviews.ReviewsEntry;

import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;

class ReviewsChangeListener implements EntryChangeListener {
    final CardFragmentReviewView view;

    ReviewsChangeListener(CardFragmentReviewView view) {
        this.view = view;
    }

    @Override
    public void onEntryChanged(ReviewsEntry oldEntry, ReviewsEntry newEntry) {
        this.view.updateView(false, false);
    }
}
