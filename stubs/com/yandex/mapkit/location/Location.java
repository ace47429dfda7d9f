// Stand-in for the map SDK's device location value.
package com.yandex.mapkit.location;

import com.yandex.mapkit.geometry.Point;

public final class Location {
    private final Point position;
    private final Double accuracy;
    private final Double altitude;
    private final Double altitudeAccuracy;
    private final Double heading;
    private final Double speed;
    private final long absoluteTimestamp;
    private final long relativeTimestamp;

    public Location(Point position, Double accuracy, Double altitude, Double altitudeAccuracy, Double heading,
            Double speed, long absoluteTimestamp, long relativeTimestamp) {
        this.position = position;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.altitudeAccuracy = altitudeAccuracy;
        this.heading = heading;
        this.speed = speed;
        this.absoluteTimestamp = absoluteTimestamp;
        this.relativeTimestamp = relativeTimestamp;
    }

    /**
     * Only position is readable here; the SDK's Location also has accuracy, heading and speed
     * getters.
     */
    public Point getPosition() {
        return position;
    }
}
