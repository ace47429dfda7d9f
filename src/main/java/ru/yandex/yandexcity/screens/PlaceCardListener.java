/*
 * Reacts to placemark selection on the search map: it logs search.show-place-card with action tap
 * and the object's toponym flag, category, oid, uri, metadata type and name, then opens the
 * object's card on the search tab.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;

class PlaceCardListener implements SelectionListener {
    final SearchListFragment fragment;

    PlaceCardListener(SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(GeoObject geoObject, boolean fromList) {
        Analytics.INSTANCE.logEvent("search.show-place-card",
        new Pair("action", "tap"),
        new Pair("toponym", String.valueOf(GeoObjectUtils.hasToponym(geoObject))),
        new Pair("category", GeoObjectUtils.getCategoryName(geoObject)),
        new Pair("oid", GeoObjectUtils.getOid(geoObject)),
        new Pair("uri", GeoObjectUtils.getUri2(geoObject)),
        new Pair("base", GeoObjectUtils.getMetadataType(geoObject)),
        new Pair("name", geoObject.getName()));
        // Opens with false, while SerpListener opens cards for list items with true.
        fragment.host.getFragmentNavigator().getSearchTab().showSearchCard(geoObject, false);
    }
}
