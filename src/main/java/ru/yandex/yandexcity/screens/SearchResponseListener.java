/*
 * Receives the result of SearchFragment2's organization lookup. When the response holds at least
 * one object, the card list and the map receive all objects, the first object becomes the selected
 * one, and the card is minimized. The search panel then switches to list state with an empty,
 * inactive search bar. An empty response changes nothing.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

import java.util.ArrayList;

import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.presenters.searchpanel.PanelState;

class SearchResponseListener implements Session.SearchListener {

    final SearchFragment2 owner;

    SearchResponseListener(final SearchFragment2 searchFragment2) {
        owner = searchFragment2;
    }

    @Override
    public void onSearchResponse(final Response response) {

        final ArrayList<GeoObject> objects = GeoObjectUtils.getObjects(response.getCollection());
        if (objects.size() > 0) {

            owner.listPresenter.updateObjects(objects);
            // Only the first object is selected. For example, with three results, all three go to
            // the card list and the map, and the first is passed to setSelectedObject and
            // onObjectSelected.
            final GeoObject obj = objects.get(0);
            owner.listPresenter.setSelectedObject(obj);
            owner.listPresenter.setCardState(ru.yandex.yandexcity.presenters.CardState.MINIMIZED);
            owner.mapPresenter.setResults(objects);
            owner.mapPresenter.onObjectSelected(obj);
            owner.searchPanelPresenter.setPanelState(PanelState.LIST);
            owner.searchPanelPresenter.clearSearchBar();
            owner.searchPanelPresenter.setSearchBarActive(false);
        }

    }

    @Override
    public void onSearchError(Error error) {

    }
}
