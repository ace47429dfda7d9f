// Stand-in for the map SDK's object URI value.
package com.yandex.mapkit.uri;

public final class Uri {
    private final String uri;

    public Uri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
