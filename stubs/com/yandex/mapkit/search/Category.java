// Stand-in for the map SDK's business category value.
package com.yandex.mapkit.search;

public final class Category {
    private final String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
