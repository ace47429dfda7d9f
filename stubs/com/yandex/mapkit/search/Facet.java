// Stand-in for the map SDK's rating facet (one aspect's score).
package com.yandex.mapkit.search;

public final class Facet {
    private final String name;
    private final Float score;

    public Facet(String name, Float score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public Float getScore() {
        return score;
    }
}
