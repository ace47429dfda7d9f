/*
 * Routes the result list's actions to SearchListFragment: switching between map and list calls
 * showMap and showList, and opening a place logs search.open-place-view with the place's details
 * before showing its card. Resetting the search area cancels the default search, shows its
 * viewport box on the map and marks a search as pending; showing suggestions makes the list
 * actions visible.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.BoundingBox;

import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.analytics.Analytics;

class SerpListener implements SerpCallbacks2 {
    final SearchListFragment fragment;

    SerpListener(SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowMap() {
        fragment.showMap();
    }

    @Override
    public void onPlaceOpen(final GeoObject place) {
        Analytics.INSTANCE.logEvent("search.open-place-view",
                new Pair("source", "serp"),
                new Pair("toponym", String.valueOf(GeoObjectUtils.hasToponym(place))),
                new Pair("category", GeoObjectUtils.getCategoryName(place)),
                new Pair("oid", GeoObjectUtils.getOid(place)),
                new Pair("uri", GeoObjectUtils.getUri2(place)),
                new Pair("base", GeoObjectUtils.getMetadataType(place)),
                new Pair("name", place.getName()));
        // Passes true here, while PlaceCardListener opens cards from map selection with false.
        fragment.host.getFragmentNavigator().getSearchTab().showSearchCard(place, true);
    }

    @Override
    public void onShowList() {
        fragment.showList();
    }

    @Override
    public void onResetSearchArea() {
        fragment.host.getSearchService().getDefaultSearch().cancel();
        BoundingBox box = fragment.host.getSearchService().getDefaultSearch().getViewportBox();
        fragment.mapPresenter.showBoxWithFallback(box, true, false);
        fragment.mapPresenter.setSearchPending(true);
    }

    @Override
    public void onShowSuggestions() {
        fragment.listPresenter.setActionsVisible(true);
    }
}
