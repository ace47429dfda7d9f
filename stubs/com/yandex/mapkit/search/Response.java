// Stand-in for the map SDK's search response.
package com.yandex.mapkit.search;

import com.yandex.mapkit.GeoObjectCollection;

public final class Response {
    private final SearchMetadata metadata;
    private final GeoObjectCollection collection;

    public Response(SearchMetadata metadata, GeoObjectCollection collection) {
        this.metadata = metadata;
        this.collection = collection;
    }

    public SearchMetadata getMetadata() {
        return metadata;
    }

    public GeoObjectCollection getCollection() {
        return collection;
    }
}
