/*
 * Callbacks a search screen receives: loading, a first or further page of results with metadata,
 * an empty result, a message, an error or a single geo object.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.SearchMetadata;
import com.yandex.runtime.Error;

import java.util.Collection;

public interface SearchResultView {
    void onSearchError( Error error);

    void onMessage(String message);

    void onLoading();

    void onMoreResults( SearchMetadata metadata, Collection items);

    void onEmpty();

    void onSearchResults( SearchMetadata info, Collection items);

    void onGeoObject( GeoObject geoObject);
}
