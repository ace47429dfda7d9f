/*
 * Applies the result of resolving one bookmark URI. An empty result removes the bookmark with that
 * URI; otherwise every object found is written back as a bookmark update.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.util.Log;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

import java.util.ArrayList;

import ru.yandex.yandexcity.geo.GeoObjectUtils;

class SearchResultListener implements Session.SearchListener {
    final BookmarkManager manager;
    /**
     * The URI that was resolved, needed to remove the bookmark when nothing is found.
     */
    private String query;

    public SearchResultListener(BookmarkManager manager, String query) {
        this.manager = manager;
        this.query = query;
    }
    public void onSearchResponse(Response response) {
        ArrayList<GeoObject> objects = GeoObjectUtils.getObjects(response.getCollection());
        if(objects.isEmpty()) {
            manager.repository.removeBookmarkByUri(query);
        } else {
            for (GeoObject bookmark : objects) {
                manager.repository.updateBookmark(bookmark);
            }
        }
    }

    /**
     * Only logs a warning, and the bookmark stays as it is.
     */
    public void onSearchError(com.yandex.runtime.Error error) {
        Log.w("onSearchError", "onSearchError");
    }
}
