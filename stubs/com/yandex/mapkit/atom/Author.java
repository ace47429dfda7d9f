// Stand-in for the map SDK's feed entry author.
package com.yandex.mapkit.atom;

public final class Author {
    private final String name;

    public Author(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
