// Stand-in for the map SDK's business photo metadata.
package com.yandex.mapkit.search;

import java.util.List;

public final class BusinessPhotoObjectMetadata {
    public static final class Photo {
        private final String id;

        public Photo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final int count;
    private final List<Photo> photos;

    public BusinessPhotoObjectMetadata(int count, List<Photo> photos) {
        this.count = count;
        this.photos = photos;
    }

    public int getCount() {
        return count;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
