/*
 * Handle for a pending summary request, with cancel, and retry taking the listener for the
 * repeated request.
 */
package com.yandex.mapkit.masstransit;

public interface MasstransitSummarySession {
    void cancel();

    void retry(MasstransitSummarySession$MasstransitSummaryListener listener);
}
