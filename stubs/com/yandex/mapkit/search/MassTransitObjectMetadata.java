// Stand-in for the map SDK's nearby transit stops metadata.
package com.yandex.mapkit.search;

import java.util.List;

public final class MassTransitObjectMetadata {
    private final List<Stop> stops;

    public MassTransitObjectMetadata(List<Stop> stops) {
        this.stops = stops;
    }

    public List<Stop> getStops() {
        return stops;
    }
}
