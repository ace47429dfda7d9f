/*
 * Receives the search result for one SearchItem whose address was not in the cache. It stores the
 * first GeoObject found on the item and in the presenter's cache, then resumes resolveGeoObjects
 * over the same list.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

import java.util.List;

class SearchCallback implements Session.SearchListener {
	final SyncPresenter presenter;
	final SearchItem item;
	final List items;
	final SyncCompletion callback;

	SearchCallback(SyncPresenter presenter, SearchItem item, List items, SyncCompletion callback) {
		this.presenter = presenter;
		this.item = item;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public void onSearchResponse(Response response) {
		// An empty result fails the whole resolution, and later items stay unresolved.
		if (response.getCollection().getChildren().isEmpty()) { callback.onFailure(); return; }
		item.geoObject = response.getCollection().getChildren().get(0).getObj();
		presenter.geoObjectCache.putGeoObject(item.address, item.geoObject);
		presenter.resolveGeoObjects(items, callback);
	}

	@Override
	public void onSearchError(Error error) {
		callback.onFailure();
	}
}
