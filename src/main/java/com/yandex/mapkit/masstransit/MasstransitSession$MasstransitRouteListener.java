/*
 * Callback for a route request: it receives either the list of routes or an Error.
 */
package com.yandex.mapkit.masstransit;

import java.util.List;

public interface MasstransitSession$MasstransitRouteListener {
    void onMasstransitRoutes(List list);

    void onMasstransitRoutesError(com.yandex.runtime.Error error);
}
