/*
 * Delayed delivery of a search response. When onReady runs, the response goes to the
 * SearchRequest's current listener, or nowhere if the search was cancelled in the meantime.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.search.Response;

class SearchResponseTask implements ResponseCallback {
    final Response response;
    private final SearchRequest parent;

    SearchResponseTask( SearchRequest parent,  Response response)
    {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onReady()
    {
        if (parent.listener != null)
            parent.listener.onSearchResponse(response);
    }
}
