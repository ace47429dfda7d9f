/*
 * Selection listener that PlaceMapFragment hands to its single-placemark presenter; it takes no
 * action when the selection changes.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;

class PlaceMapCallbacks implements SelectionListener {
    final PlaceMapFragment arg;

    PlaceMapCallbacks(PlaceMapFragment caller) {
        arg = caller;
    }

    @Override
    public void onSelectionChanged(GeoObject selection, boolean clickedOnMap) {

    }
}
