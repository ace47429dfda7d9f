/*
 * Asks Utils2.buildRouteInDefaultApp for a route from the last known location to
 * PlaceMapFragment's point, passing all coordinates as floats. Nothing happens if the point or the
 * last location is missing.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import com.yandex.mapkit.location.Location;

import ru.yandex.yandexcity.geo.Utils2;

class RouteClickListener implements View.OnClickListener {
    final PlaceMapFragment arg;

    RouteClickListener(PlaceMapFragment caller) {
        arg = caller;
    }

    @Override
    public void onClick(View v) {
        if (arg.geoPoint != null) {
            Location last = arg.cardPresenter.getLastLocation();
            if (last != null) {
                Utils2.buildRouteInDefaultApp(arg.getActivity(),
                        (float) last.getPosition().getLatitude(),
                        (float) last.getPosition().getLongitude(),
                        (float) arg.geoPoint.getLatitude(),
                        (float) arg.geoPoint.getLongitude());
            }
        }
    }
}
