// Stand-in for the map SDK's page of business photos.
package com.yandex.mapkit.photos;

import java.util.List;

public final class PhotosFeed {
    private final List<PhotosEntry> entries;

    public PhotosFeed(List<PhotosEntry> entries) {
        this.entries = entries;
    }

    public List<PhotosEntry> getEntries() {
        return entries;
    }
}
