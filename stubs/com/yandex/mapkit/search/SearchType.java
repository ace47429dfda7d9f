// Stand-in for the map SDK's search kind flags.
package com.yandex.mapkit.search;

public enum SearchType {
    GEO(1), BIZ(2);

    public final int value;

    SearchType(int value) {
        this.value = value;
    }
}
