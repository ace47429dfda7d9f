/*
 * Replaces the presenter's current entry and refreshes its header when the facade reports that
 * entry changed.
 */
package ru.yandex.yandexcity.presenters.reviews;

import com.yandex.mapkit.reviews.ReviewsEntry;

import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;

class ReviewsEntryListenerImpl implements EntryChangeListener {
    final ReviewsPresenter owner;

    ReviewsEntryListenerImpl(ReviewsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onEntryChanged(ReviewsEntry oldEntry, ReviewsEntry newEntry) {
        // Entries match by reference, or by their atom entry ids compared first by reference and
        // then with equals. A null oldEntry matches only a null current entry.
        if (owner.currentEntry == oldEntry ||
                (owner.currentEntry != null && oldEntry != null && (
                owner.currentEntry.getAtomEntry().getId() == oldEntry.getAtomEntry().getId() ||
                (owner.currentEntry.getAtomEntry().getId() != null &&
                owner.currentEntry.getAtomEntry().getId().equals(oldEntry.getAtomEntry().getId()))))) {
            owner.currentEntry = newEntry;
            owner.refreshCurrentEntry();
        }
    }
}
