/*
 * Remembers the last map area and hands out a search box. It returns the stored box if there is
 * one, otherwise a default-span box around the stored centre or the given position. expandBox
 * enlarges the stored box by a factor of 3 on each call before returning it.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

import ru.yandex.yandexcity.geo.GeometryUtils;

final class ViewportState {
    private BoundingBox lastBox = null;
    private Point center = null;
    /**
     * Span of 0.04 by 0.04 used while no box is stored.
     */
    private Point defaultSpan = new Point(0.04, 0.04);

    public BoundingBox getBox(Point initialPosition) {
        if (lastBox != null) {
            return lastBox;
        } else {
            Point startPoint = this.center == null ? initialPosition : this.center;
            return GeometryUtils.boxAroundPoint(startPoint, defaultSpan.getLatitude(), defaultSpan.getLongitude());
        }
    }

    public BoundingBox expandBox(Point initialPosition) {
        if (lastBox != null)
            lastBox = GeometryUtils.scaleBox(lastBox, 3.0);
        return getBox(initialPosition);
    }

    public void setBox(BoundingBox box) {
        // Stores new Point objects built from the corners rather than the caller's box object.
        this.lastBox = new BoundingBox(
           new Point(box.getSouthWest().getLatitude(), box.getSouthWest().getLongitude()),
           new Point(box.getNorthEast().getLatitude(), box.getNorthEast().getLongitude()));
    }

    public void reset() {
        lastBox = null;
        center = null;
        defaultSpan = new Point(0.04, 0.04);
    }
}
