package ru.yandex.yandexcity.presenters.reviews.listener;

import com.yandex.mapkit.reviews.ReviewsEntry;

/**
 * Informs about a change of a reviews entry.
 */
public interface EntryChangeListener {
    /**
     * Receives the previous entry first and the replacing entry second.
     */
    void onEntryChanged(ReviewsEntry oldEntry, ReviewsEntry newEntry);
}
