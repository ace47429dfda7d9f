/*
 * Orders cities for choosing the located city: higher zoom level first, then center closer to a
 * fixed origin point.
 */
package ru.yandex.yandexcity.presenters.cities;

import com.yandex.mapkit.geometry.Point;

import java.util.Comparator;

import ru.yandex.yandexcity.geo.GeometryUtils;

final class DistanceComparator implements Comparator {

    final Point origin;

    DistanceComparator(Point origin) {
        this.origin = origin;
    }

    @Override
    public int compare(Object lhsObject, Object rhsObject) {
        City lhs = (City) lhsObject;
        City rhs = (City) rhsObject;
        return compareByDistance(lhs, rhs);
    }

    public int compareByDistance(City lhs, City rhs) {
        // With zooms 12 and 10, this returns 10 - 12 = -2, putting the zoom 12 city first.
        if (lhs.zoom != rhs.zoom) {
            return rhs.zoom - lhs.zoom; // higher zoom first
        }
        double delta = GeometryUtils.distanceMeters(lhs.center, origin)
                - GeometryUtils.distanceMeters(rhs.center, origin);
        // signum keeps small differences from truncating to 0: a delta of 0.4 m gives 1, not 0.
        return (int) Math.signum(delta);
    }

}
