/*
 * Reacts to placemark selection for SearchFragment. When the newly selected geo object differs
 * from the fragment's current one, it replaces the fragment's selection, pushes it to the default
 * search and logs a place-card analytics event. The fromMap flag is never read, so every source of
 * selection is handled alike.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PlaceTapListener implements SelectionListener {
    final SearchFragment fragment;
    PlaceTapListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onSelectionChanged(GeoObject geoObject, boolean fromMap) {
        // Selecting the same object again does nothing, so repeated taps neither republish the
        // selection nor log a second event.
        if (!GeoObjectUtils.isSameObject(geoObject, fragment.selectedObject)) {
            fragment.selectedObject = geoObject;
            fragment.publishSelection();
            // Parameters are read from the selection after it has been replaced, so they describe
            // the object just chosen; action is always reported as "tap".
            Analytics.INSTANCE.logEvent("search.show-place-card",
                    new Pair<>("action", "tap"),
                    new Pair<>("toponym", String.valueOf(GeoObjectUtils.hasToponym(fragment.selectedObject))),
                    new Pair<>("category", GeoObjectUtils.getCategoryName(fragment.selectedObject)),
                    new Pair<>("oid", GeoObjectUtils.getOid(fragment.selectedObject)),
                    new Pair<>("uri", GeoObjectUtils.getUri2(fragment.selectedObject)),
                    new Pair<>("base", GeoObjectUtils.getMetadataType(fragment.selectedObject)),
                    new Pair<>("name", fragment.selectedObject.getName())
            );
        }
    }
}
