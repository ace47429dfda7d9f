// Stand-in for the map SDK's snippet flags (extra metadata asked for per result).
package com.yandex.mapkit.search;

public enum Snippet {
    PHOTOS(1), BUSINESS_RATING(2), MASS_TRANSIT(4);

    public final int value;

    Snippet(int value) {
        this.value = value;
    }
}
