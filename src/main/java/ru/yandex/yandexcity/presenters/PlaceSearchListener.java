/*
 * Sends a search session's callbacks to PlaceSearchPresenter. A response that arrives while
 * loadingNextPage is set counts as the next page and clears the flag; any other response is a
 * fresh result set. Errors go to handleError.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

class PlaceSearchListener implements Session.SearchListener {
    final PlaceSearchPresenter presenter;

    PlaceSearchListener(PlaceSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSearchResponse(Response response) {
        if (!presenter.loadingNextPage)
            presenter.handleResults(response.getMetadata(), response.getCollection());
        else {
            // Cleared before appending, so the next response is treated as a new result set again.
            presenter.loadingNextPage = false;
            presenter.handleMoreResults(response.getMetadata(),
                    response.getCollection());
        }
    }

    @Override
    public void onSearchError(Error error) {
        presenter.handleError(error);
    }
}
