/*
 * Static helpers for MapKit geometry: they build, center, scale and test latitude/longitude
 * bounding boxes, pick one representative point for a geo object, and measure the distance between
 * two points. Boxes are handled as southwest and northeast corners. scaleBox builds on centerOfBox
 * and boxAroundPoint. No state is kept between calls.
 */
package ru.yandex.yandexcity.geo;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;

import java.util.List;

public class GeometryUtils {

    public static BoundingBox boundingBoxOfPoints(Point... points) {
        if (points == null || points.length == 0) {
            throw new IllegalArgumentException("points array should have at least one point");
        }
        // The first point seeds all four extremes, so the loop starts at index 1; a single point
        // gives a zero-size box.
        double minLat = points[0].getLatitude();
        double maxLat = points[0].getLatitude();
        double minLon = points[0].getLongitude();
        double maxLon = points[0].getLongitude();

        // The remaining points widen the box.
        for (int i = 1; i < points.length; i++) {
            final Point point = points[i];
            minLat = Math.min(minLat, point.getLatitude()); maxLat = Math.max(maxLat, point.getLatitude());
            minLon = Math.min(minLon, point.getLongitude()); maxLon = Math.max(maxLon, point.getLongitude());
        }
        // The southwest corner takes both minimums and the northeast corner both maximums.
        return new BoundingBox(new Point(minLat, minLon), new Point(maxLat, maxLon));
    }

    public static Point centerOfBox(BoundingBox box) {
        return new Point((box.getSouthWest().getLatitude() + box.getNorthEast().getLatitude()) / 2.0,
                (box.getSouthWest().getLongitude() + box.getNorthEast().getLongitude()) / 2.0);
    }

    public static BoundingBox boxAroundPoint(Point center, double latSpan, double lonSpan) {
        return new BoundingBox(new Point(center.getLatitude() - latSpan / 2.0, center.getLongitude() - lonSpan / 2.0),
                new Point(center.getLatitude() + latSpan / 2.0, center.getLongitude() + lonSpan / 2.0));
    }

    /**
     * The box keeps its center and multiplies each span, e.g. a 2-degree latitude span with scale
     * 1.5 becomes 3 degrees, 1.5 on each side of the center.
     */
    public static BoundingBox scaleBox(BoundingBox box, double scale) {
        return boxAroundPoint(centerOfBox(box),
                Math.abs(box.getSouthWest().getLatitude() - box.getNorthEast().getLatitude()) * scale,
                Math.abs(box.getSouthWest().getLongitude() - box.getNorthEast().getLongitude()) * scale);
    }

    /**
     * Takes the first geometry's point, then its circle's center, and otherwise falls back to the
     * center of the object's bounding box.
     */
    public static Point locationOfGeoObject(GeoObject geoObject) {
        final List<Geometry> geometries = geoObject.getGeometry();
        if (geometries != null && geometries.size() > 0) {
            final Geometry topGeometry = geometries.get(0);
            if (topGeometry.getPoint() != null) {
                return topGeometry.getPoint();
            } else if (topGeometry.getCircle() != null) {
                return topGeometry.getCircle().getCenter();
            }
        }
        return centerOfBox(geoObject.getBoundingBox());
    }

    public static boolean boxContainsPoint(BoundingBox box, Point point) {
        // Comparisons are strict, so a point exactly on an edge counts as outside; a null box or
        // point gives false.
        return box != null && point != null &&
                box.getSouthWest().getLatitude() < point.getLatitude() && point.getLatitude() < box.getNorthEast().getLatitude() &&
                box.getSouthWest().getLongitude() < point.getLongitude() && point.getLongitude() < box.getNorthEast().getLongitude();
    }

    public static boolean isSamePoint(Point p1, Point p2) {
        // Reference equality covers the same object, including both null; otherwise coordinates
        // must match exactly as doubles.
        return p1 == p2 || (p1.getLatitude() == p2.getLatitude() && p1.getLongitude() == p2.getLongitude());
    }

    public static double distanceMeters(Point p1, Point p2) {
        double lat1 = p1.getLatitude() * Math.PI / 180;
        double lat2 = p2.getLatitude() * Math.PI / 180;
        double long1 = p1.getLongitude() * Math.PI / 180;
        double long2 = p2.getLongitude() * Math.PI / 180;
        double cl1 = Math.cos(lat1);
        double cl2 = Math.cos(lat2);
        double sl1 = Math.sin(lat1);
        double sl2 = Math.sin(lat2);
        double delta = long2 - long1;
        double cdelta = Math.cos(delta);
        double sdelta = Math.sin(delta);
        // y and x are the sine and cosine parts of the central angle between the points, and atan2
        // turns them into that angle.
        double y = Math.sqrt(Math.pow(cl2 * sdelta, 2) + Math.pow(cl1 * sl2 - sl1 * cl2 * cdelta, 2));
        double x = sl1 * sl2 + cl1 * cl2 * cdelta;
        double ad = Math.atan2(y, x);
        // The central angle in radians times this constant gives the arc distance.
        double dist = ad * 6372795;

        // The cast truncates to whole units, e.g. 1234.9 becomes 1234.
        return (int)dist;
    }
}
