/*
 * Entry point for searches built on one MapKit SearchManager. It resolves an organisation or a
 * URI, runs a point query, a nearby query around a point, and a radius text search handed to
 * RadiusSearchListener. Most queries share the options from createSearchOptions, with 7 results
 * per page, and some add the user's last known position. It also creates the default
 * PlaceSearchPresenter from the same manager, location and city manager.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchOptions;
import com.yandex.mapkit.search.SearchType;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.Snippet;

import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.geo.GeometryUtils;

public class SearchService {
    /**
     * Package-visible fields are read by RadiusSearchListener.
     */
    final SearchManager searchManager;
    final LocationPresenter location;
    final CityManager suggestRepository;

    private PlaceSearchPresenter defaultSearch;
    /**
     * Only searchHere keeps a session here; other methods return theirs to the caller.
     */
    private Session currentSession;

    public SearchService(SearchManager searchManager,
     LocationPresenter location, CityManager suggestRepository) {
        this.searchManager = searchManager;
        this.location = location;
        this.suggestRepository = suggestRepository;

        defaultSearch = new PlaceSearchPresenter(searchManager, location, suggestRepository);
    }

    public PlaceSearchPresenter getDefaultSearch() {
        return defaultSearch;
    }

    public Session resolveOrg(String oid,  Session.SearchListener listener) {
        // The oid is appended to a fixed URI prefix and resolved like any other URI.
        return searchManager.resolveURI(
                "ymapsbm1://org?oid=" + oid,
                createSearchOptions(), listener);
    }

    public Session resolveUri(String uri,  Session.SearchListener listener) {
        return searchManager.resolveURI(uri, createSearchOptions(), listener);
    }

    public void searchHere(Point center, float zoom,  Session.SearchListener listener) {
        // A new what-is-here search cancels the previous one, so at most one is live.
        if (currentSession != null) {
            currentSession.cancel();
            currentSession = null;
        }

        // Uses bare SearchOptions, without the snippets, types or page size set in
        // createSearchOptions.
        currentSession = searchManager.submit(center, new SearchOptions(), listener);
        ActionLogger.logEvent("what_is_here");
    }

    public Session searchNear(Point pos,  Session.SearchListener listener) {
        // The box is centred on pos, while the options carry the user's last location as position.
        SearchOptions options = createOptionsAt(location.getLastLocation().getPosition());
        // Empty text over a box with spans of 0.001 around pos.
        return searchManager.submit("", GeometryUtils.boxAroundPoint(pos, 0.001, 0.001), options, listener);
    }

    public Session searchAround(String text, double radius,  Session.SearchListener listener) {
        return new RadiusSearchListener(this, listener).search(text, radius);
    }

    private SearchOptions createSearchOptions() {
        SearchOptions opts = new SearchOptions();
        opts.setSnippets(Snippet.BUSINESS_RATING.value | Snippet.PHOTOS.value | Snippet.MASS_TRANSIT.value);
        opts.setSearchTypes(SearchType.BIZ.value | SearchType.GEO.value);
        opts.setResultPageSize(7);
        return opts;
    }

    final SearchOptions createOptionsAt(Point point) {
        SearchOptions options = createSearchOptions();
        // A null point leaves the options without a user position.
        if (point != null)
            options.setUserPosition(point);
        return options;
    }


}
