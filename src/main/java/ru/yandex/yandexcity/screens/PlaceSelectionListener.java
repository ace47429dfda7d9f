/*
 * Reacts to a placemark selected on the map by opening that object's card within the fragment's
 * group, passing false where the list path passes true. It then logs list.show-place-card with the
 * object's category, oid, uri, metadata type, name and whether it has a toponym.
 */
package ru.yandex.yandexcity.screens;

import static ru.yandex.yandexcity.geo.GeoObjectUtils.getCategoryName;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getMetadataType;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getOid;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getUri2;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.hasToponym;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Place selection listener
 */
class PlaceSelectionListener implements SelectionListener {
    final PlaceListFragment owner;

    PlaceSelectionListener(PlaceListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSelectionChanged(GeoObject obj, boolean userSelected) {
        owner.hostActivity.getFragmentNavigator().getBookmarksTab().showBookmarkCard(owner.bookmarkGroupId, obj, false);

        Analytics.INSTANCE.logEvent("list.show-place-card",
                new Pair("action", "tap"),
                new Pair("toponym", String.valueOf(hasToponym(obj))),
                new Pair("category", getCategoryName(obj)),
                new Pair("oid", getOid(obj)),
                new Pair("uri", getUri2(obj)),
                new Pair("base", getMetadataType(obj)),
                new Pair("name", obj.getName())
        );
    }
}
