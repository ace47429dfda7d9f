/*
 * Callback for a summary request: it receives either the list of summaries or an Error.
 */
package com.yandex.mapkit.masstransit;

import java.util.List;

public interface MasstransitSummarySession$MasstransitSummaryListener {
    void onMasstransitSummaries(List list);

    void onMasstransitSummariesError(com.yandex.runtime.Error error);
}
