/*
 * Starts mass transit route requests between two points; full routes and route summaries each
 * return a session handle and report back through their own listener type.
 */
package com.yandex.mapkit.masstransit;

import com.yandex.mapkit.geometry.Point;

public interface MasstransitRouter {
    MasstransitSession requestRoutes(Point point, Point point2, MasstransitSession$MasstransitRouteListener listener);

    MasstransitSummarySession requestRoutesSummary(Point point, Point point2, MasstransitSummarySession$MasstransitSummaryListener listener);
}
