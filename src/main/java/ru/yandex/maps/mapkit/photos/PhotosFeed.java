/*
 * Feed whose entries are decoded as PhotosEntry objects.
 */
package ru.yandex.maps.mapkit.photos;

import ru.yandex.maps.Feed;

public class PhotosFeed extends Feed {

    @Override
    protected Class getEntryType() {
        return PhotosEntry.class;
    }
}
