// Stand-in for the map SDK's object URI metadata.
package com.yandex.mapkit.uri;

import java.util.List;

public final class UriObjectMetadata {
    private final List<Uri> uris;

    public UriObjectMetadata(List<Uri> uris) {
        this.uris = uris;
    }

    public List<Uri> getUris() {
        return uris;
    }
}
