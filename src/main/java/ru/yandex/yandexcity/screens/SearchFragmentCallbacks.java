/*
 * Selection listener that SearchFragment3 exposes as mapCallbacks; it takes no action when the
 * selection changes.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;

class SearchFragmentCallbacks implements SelectionListener {
    final SearchFragment3 arg;

    SearchFragmentCallbacks(SearchFragment3 caller) {
        arg = caller;
    }

    @Override
    public void onSelectionChanged(GeoObject selection, boolean clickedOnMap) {

    }
}
