/*
 * Handle for a pending route request, with cancel, and retry taking the listener for the repeated
 * request.
 */
package com.yandex.mapkit.masstransit;

public interface MasstransitSession {
    void cancel();

    void retry(MasstransitSession$MasstransitRouteListener listener);
}
