/*
 * Feed whose entries are decoded as ReviewsEntry objects.
 */
package ru.yandex.maps.mapkit.reviews;

import ru.yandex.maps.Feed;

public final class ReviewsFeed extends Feed {

    @Override
    protected Class getEntryType() {
        return ReviewsEntry.class;
    }
}
