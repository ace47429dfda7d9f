// Stand-in for the map SDK's address (toponym) object metadata.
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.Point;

public final class ToponymObjectMetadata {
    public static final class ToponymInfo {
        private final Point balloonPoint;

        public ToponymInfo(Point balloonPoint) {
            this.balloonPoint = balloonPoint;
        }

        public Point getBalloonPoint() {
            return balloonPoint;
        }
    }

    private final Address address;
    private final ToponymInfo toponymInfo;

    public ToponymObjectMetadata(Address address, ToponymInfo toponymInfo) {
        this.address = address;
        this.toponymInfo = toponymInfo;
    }

    public Address getAddress() {
        return address;
    }

    public ToponymInfo getToponymInfo() {
        return toponymInfo;
    }
}
