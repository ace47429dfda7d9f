/*
 * Selection listener given to the bookmark map presenter. On a selection it logs a
 * list.show-place-card analytics event describing the object, then makes the fragment select and
 * show it.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class BookmarkPlaceClickListener implements SelectionListener {

    final BookmarksCardFragment outer;

    BookmarkPlaceClickListener(BookmarksCardFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onSelectionChanged(GeoObject geoObject, boolean selected) {
        // Every attribute describes the selected object except base, which comes from the object
        // the card was first opened with.
        Analytics.INSTANCE.logEvent("list.show-place-card",
            new Pair<String, String>("action", "tap"),
            new Pair<String, String>("toponym", String.valueOf(GeoObjectUtils.hasToponym(geoObject))),
            new Pair<String, String>("category", GeoObjectUtils.getCategoryName(geoObject)),
            new Pair<String, String>("oid", GeoObjectUtils.getOid(geoObject)),
            new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
            new Pair<String, String>("base", GeoObjectUtils.getMetadataType(outer.geoObject)),
            new Pair<String, String>("name", geoObject.getName()));

        // Updates both the list selection and the map selection through showGeoObject.
        outer.showGeoObject(geoObject);
    }
}
