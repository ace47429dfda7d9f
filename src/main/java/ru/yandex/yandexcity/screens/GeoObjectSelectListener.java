/*
 * Selection listener for the search map's placemarks. Any selection change, whether selecting or
 * deselecting, asks the search tab to show the search card for the reported object, passing false
 * as its flag.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;

class GeoObjectSelectListener implements SelectionListener {
    final SearchMapFragment outer;

    GeoObjectSelectListener(SearchMapFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSelectionChanged(GeoObject geoObject, boolean selected) {
        outer.host.getFragmentNavigator().getSearchTab().showSearchCard(geoObject, false);
    }
}
