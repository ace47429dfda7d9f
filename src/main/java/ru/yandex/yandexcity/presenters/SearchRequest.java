/*
 * Holds one text search over a map area, with flags for searching, loading the next page and
 * error. startSearch submits a new MapKit session. resubmit, searchInArea and resubmitSorted rerun
 * that session with the current area, a new area or a sort order, and fetchNextPage asks it for
 * more results. Each request logs a start event. Responses and errors log an end event and reset
 * the flags, and a response reaches the listener through GeoObjectUtils.dispatchResponse and a
 * SearchResponseTask. cancelSearch cancels the session and drops the listener.
 */
package ru.yandex.yandexcity.presenters;

import android.util.Pair;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchOptions;
import com.yandex.mapkit.search.SearchType;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.Snippet;
import com.yandex.mapkit.search.SortType;
import com.yandex.runtime.Error;

import java.util.ArrayList;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.analytics.RequestLog;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class SearchRequest implements Session.SearchListener {
    private final SearchManager searchManager;
    private final String text;
    private final Point userPosition;
    /**
     * Null until startSearch and after cancelSearch; resubmit, searchInArea, resubmitSorted and
     * fetchNextPage call it directly.
     */
    private Session session = null;
    private boolean searching;
    private boolean loadingNextPage;
    private boolean hasError;
    private BoundingBox area;
    /**
     * Package-visible so SearchResponseTask can read it when the response is ready; null after
     * cancelSearch.
     */
    Session.SearchListener listener;

    public SearchRequest(SearchManager searchManager, String text, BoundingBox viewportBox, Point userLocation, Session.SearchListener listener) {
        this.searchManager = searchManager;
        this.text = text;
        this.userPosition = userLocation;
        this.area = viewportBox;
        this.listener = listener;

        this.setState(false, false, false);
    }

    private SearchOptions createOptions() {
        SearchOptions opts = new SearchOptions();
        // Without a user position the options carry none.
        if (userPosition != null)
            opts.setUserPosition(userPosition);
        // Snippets and search types are combined as bit masks; each page holds up to 60 results.
        opts.setSnippets(Snippet.BUSINESS_RATING.value | Snippet.PHOTOS.value | Snippet.MASS_TRANSIT.value);
        opts.setSearchTypes(SearchType.BIZ.value | SearchType.GEO.value);
        opts.setResultPageSize(60);
        return opts;
    }

    public void startSearch() {
        this.setState(true, false, false);
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
                new Pair("text", this.text)
        );
        // area must be non-null here, since its corners are read for the log right after.
        session = this.searchManager.submit(this.text, this.area, this.createOptions(), this);
        // A missing user position is logged as 0.0, 0.0.
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "search", "'%s', %2.4fx%2.4f - %2.4fx%2.4f, %2.4fx%2.4f",
                this.text,
                this.area.getSouthWest().getLatitude(),
                this.area.getSouthWest().getLongitude(),
                this.area.getNorthEast().getLatitude(),
                this.area.getNorthEast().getLongitude(),
                 this.userPosition == null ? 0.0d : this.userPosition.getLatitude(),
                 this.userPosition == null ? 0.0d : this.userPosition.getLongitude());
    }

    public void resubmit() {
        this.setState(true, false, false );
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
                new Pair("text", this.text));
        // Reruns the existing session with the same area, so startSearch must have run first.
        this.session.resubmit(this.area, this.createOptions(), this);
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "resubmit", "%2.4fx%2.4f - %2.4fx%2.4f",
                this.area.getSouthWest().getLatitude(),
                this.area.getSouthWest().getLongitude(),
                this.area.getNorthEast().getLatitude(),
                this.area.getNorthEast().getLongitude()
                );
    }

    public void fetchNextPage() {
        // Only loadingNextPage is set, so isSearching reports false while a page loads.
        setState(false, true, false);
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
                new Pair("text", this.text));
        this.session.fetchNextPage(this);
    }

    public void resubmitSorted(ArrayList positionPath, SortType sortType) {
        Point pos = null;
        // Only distance sorting passes the user position; other sort types pass null.
        if (sortType == SortType.DISTANCE) {
            pos = userPosition;
        }
        this.setState(true, false, false);
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
                new Pair("text", text));
        this.session.resubmit(sortType, pos, positionPath, createOptions(),this);
        // The log shows the stored area, which this resubmission does not pass to the session.
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "resubmit", "%2.4fx%2.4f - %2.4fx%2.4f",
                this.area.getSouthWest().getLatitude(),
                this.area.getSouthWest().getLongitude(),
                this.area.getNorthEast().getLatitude(),
                this.area.getNorthEast().getLongitude()
        );
    }

    /**
     * Повторяет поиск в заданной области.
     */
    public void searchInArea(BoundingBox box) {
        this.setState(true, false, false);
        // The new area is stored before resubmitting, so later resubmit calls and log lines use
        // it.
        this.area = box;
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
                new Pair("text", this.text));
        this.session.resubmit(this.area, this.createOptions(), this);
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "resubmit", "%2.4fx%2.4f - %2.4fx%2.4f",
                this.area.getSouthWest().getLatitude(),
                this.area.getSouthWest().getLongitude(),
                this.area.getNorthEast().getLatitude(),
                this.area.getNorthEast().getLongitude()
        );
        this.searching = true;
    }

    public void cancelSearch() {
        if (this.session != null)
        {
            // The listener is cleared too, so a response that reaches SearchResponseTask later is
            // dropped.
            this.session.cancel();
            this.session = null;
            this.listener = null;
        }
    }

    private void setState(boolean searching, boolean loadingNextPage, boolean hasError) {
        this.searching = searching;
        this.loadingNextPage = loadingNextPage;
        this.hasError = hasError;
    }

    public String getText() {
        return text;
    }

    public boolean isSearching() {
        return searching;
    }

    ////////// Session.SearchListener
    @Override
    public void onSearchResponse( Response response) {
        Analytics.INSTANCE.logEvent("mapkit.end-search-request",
                new Pair("result_count", String.valueOf(response.getMetadata().getFound())),
                new Pair("text", this.text));
        // Flags are reset before dispatch, so searching and loadingNextPage already read false
        // when the listener is reached.
        this.setState(false, false, false);

        // Delivery goes through SearchResponseTask.onReady, which checks the listener again at
        // that time.
        GeoObjectUtils.dispatchResponse(
                response,
                new SearchResponseTask(this, response));
    }

    @Override
    public void onSearchError( Error error) {
        // AUTHORIZATION maps to auth, SERVICE to server, and every other type to network.
        String errorCode = ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION ? "auth" :
                ErrorMapper.toErrorType(error) == ErrorType.SERVICE ? "server" : "network";
        Pair statusMode = new Pair("error", errorCode);
        Analytics.INSTANCE.logEvent("mapkit.end-search-request", statusMode,
                new Pair("text", this.text));
        // Only hasError is left set.
        this.setState(false, false, true);
        if (listener != null)
            listener.onSearchError(error);
    }
}
