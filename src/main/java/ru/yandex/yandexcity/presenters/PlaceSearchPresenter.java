/*
 * Runs a text search over a map area, keeps its paged results, the selected object and a search
 * box, and tells each registered SearchResultView about every change. search cancels any running
 * request and starts a new SearchRequest, whose listener calls handleResults for the first page
 * and handleMoreResults for later ones, while found and loadedCount track paging. Until it is set,
 * the box comes from the selected city or a small area around the user, and a ViewportState
 * follows it. resubmit, fetchNextPage and resubmitSorted need a request from an earlier search.
 */
package ru.yandex.yandexcity.presenters;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchMetadata;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.SortType;
import com.yandex.runtime.Error;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.analytics.RequestLog;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.GeometryUtils;

public class PlaceSearchPresenter {

    private final SearchManager searchManager;
    private final CityManager cityManager;
    private final List<SearchResultView> views = new ArrayList<>();
    /**
     * Replaced on each first page and appended to on later pages; getResults hands out copies.
     */
    private ArrayList<GeoObject> results = new ArrayList<>();
    private GeoObject selectedObject;

    private BoundingBox box;
    private LocationPresenter locationPresenter;
    private SearchRequest request;
    private SearchMetadata metadata;
    private String text;
    /**
     * Set by fetchNextPage and cleared by the listener when the page arrives, so that page is
     * appended rather than replacing the results.
     */
    boolean loadingNextPage = false;
    /**
     * Total reported by the server; loadedCount below counts the items received so far, and
     * hasMoreResults compares the two.
     */
    private int found;
    private int loadedCount;
    private final Session.SearchListener searchListener = new PlaceSearchListener(this);
    /**
     * Follows box through setBox and is reset on each new search.
     */
    private ViewportState viewport = new ViewportState();
    private boolean voiceInput = false;

    public PlaceSearchPresenter(SearchManager searchManager, LocationPresenter location, CityManager cityManager) {
        locationPresenter = location;
        this.searchManager = searchManager;
        this.cityManager = cityManager;
    }

    /**
     * Copies the collection's non-null objects and replaces the first one matching selection with
     * the selection instance itself. With a null selection, inserted starts true and every object
     * is copied as is. Example: items [A, null, S'] with selection S matching S' give [A, S].
     */
    private static ArrayList<GeoObject> withSelectedObject(GeoObjectCollection collection, GeoObject selection) {
        boolean inserted = (selection == null);
        ArrayList<GeoObject> objects = new ArrayList<>();
        for(GeoObjectCollection.Item item: collection.getChildren()) {
            if (item.getObj() == null)
                continue;
            GeoObject object = item.getObj();
            if (!inserted && GeoObjectUtils.isSameObject(object, selection)) {
                objects.add(selection);
                inserted = true;
            } else
                objects.add(object);
        }
        return objects;
    }

    void handleResults(SearchMetadata searchMetadata,
            GeoObjectCollection collection) {
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "result", "%d", collection.getChildren().size());
        // Toponym metadata wins when both kinds are present because it is checked last; type stays
        // null when neither is present.
        String type = null;
        if (searchMetadata.getBusinessResultMetadata() != null)
            type = "organizations";
        if (searchMetadata.getToponymResultMetadata() != null)
            type = "toponyms";
        ArrayList<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("results_type", type));
        params.add(new Pair<>("type", "manual"));
        params.add(new Pair<>("count", String.valueOf(searchMetadata.getFound())));
        // One uri pair and one base pair are added per object, so the event grows with the page
        // size.
        for (GeoObjectCollection.Item item : collection.getChildren()) {
            if (item.getObj() == null)
                continue;
            GeoObject object = item.getObj();
            params.add(new Pair<>("uri", GeoObjectUtils.getUri2(object)));
            params.add(new Pair<>("base", GeoObjectUtils.getMetadataType(object)));
        }
        Pair<String, String>[] paramsArray = (Pair<String, String>[])params.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent("search.get-search-results", paramsArray);
        this.found = searchMetadata.getFound();
        // Counts every child, including items without an object, so loadedCount can exceed
        // results.size().
        this.loadedCount = collection.getChildren().size();
        this.metadata = searchMetadata;
        results.clear();
        results = withSelectedObject(collection, selectedObject);
        for (SearchResultView view : views)
            view.onSearchResults(searchMetadata, results);
    }

    /**
     * Adds this page to the count and to the results; views receive only the new page, not the
     * whole list.
     */
    final void handleMoreResults(SearchMetadata searchMetadata,
            GeoObjectCollection collection) {
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "fetch_result", "%d",collection.getChildren().size());
        this.found = searchMetadata.getFound();
        this.loadedCount += collection.getChildren().size();
        ArrayList<GeoObject> more = withSelectedObject(collection, selectedObject);
        results.addAll(more);
        for (SearchResultView view : views)
            view.onMoreResults(searchMetadata, more);
    }

    void handleError(Error error) {
        RequestLog.INSTANCE.addFormattedMessage("SEARCH", "error", "%s", error.toString());
        for (SearchResultView view : views)
            view.onSearchError(error);
    }

    private void resetState() {
        this.loadingNextPage = false;
        this.found = 0;
        this.loadedCount = 0;
    }

    /**
     * Does nothing when there is no request. Otherwise it cancels the request, drops its metadata
     * and results, and puts the views into the loading state.
     */
    private void stopCurrentSearch() {
        if (request != null) {
            resetState();

            request.cancelSearch();
            request = null;
            metadata = null;
            results.clear();
            for (SearchResultView view : views)
                view.onLoading();
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public ArrayList<GeoObject> getResults() {
        return new ArrayList<>(results);
    }

    /**
     * Searches the default box, centered on the user's last position.
     */
    public void search(String text) {
        search(text, defaultBox(), getUserPosition());
    }

    /**
     * cancel clears the selection first, so the new results are copied without a selection swap;
     * views see the query text before the request starts.
     */
    public void search(String text, BoundingBox boundingBox, Point location) {
        cancel();
        for (SearchResultView view : views)
            view.onMessage(text);
        resetState();
        results.clear();
        request = new SearchRequest(searchManager, text, boundingBox, location, searchListener);
        request.startSearch();
        viewport.reset();
    }

    /**
     * Needs an earlier search, because request is null before one and after cancel.
     */
    public void resubmit() {
        request.resubmit();
    }

    public void fetchNextPage() {
        // Set before the request, so the listener sends the response to handleMoreResults.
        this.loadingNextPage = true;
        request.fetchNextPage();
    }

    /**
     * Example: found 25 with loadedCount 10 gives true; after more pages of 10 and 5, the check is
     * 25 < 25 and gives false.
     */
    public boolean hasMoreResults() {
        return loadedCount < found;
    }

    /**
     * Always stores the box, but restarts the search only when a request exists and is idle, and
     * returns whether it did. Views are emptied and the paging counters reset before the area
     * search.
     */
    public boolean searchInArea(BoundingBox box) {
        setBox(box);

        if (request != null && !request.isSearching()) {
            for (SearchResultView view : views)
                view.onEmpty();
            resetState();
            request.searchInArea(box);
            return true;
        }
        return false;
    }

    /**
     * Clears the selection and the counters, reruns the current request with the filters and sort,
     * and shows its text again. Needs an existing request.
     */
    public void resubmitSorted(ArrayList filters, SortType sort) {
        setSelectedObject(null);
        resetState();
        request.resubmitSorted(filters, sort);
        for (SearchResultView view : views)
            view.onMessage(request.getText());
    }

    /**
     * Logs two events and widens the box through the viewport around the user's position; it
     * starts no search itself.
     */
    public void searchOnBoundsChange() {
        Analytics.INSTANCE.logEvent("search.search-places",
                new Pair<>("input", isVoiceInput() ? "voice" : "text"),
                new Pair<>("source", "serp"),
                new Pair<>("reason", "change-bounds"),
                new Pair<>("text", getText()));
        Analytics.INSTANCE.logEvent("search.increase-bounds");

        setBox(viewport.expandBox(getUserPosition()));
    }

    public BoundingBox getViewportBox() {
        return viewport.getBox(getUserPosition());
    }

    /**
     * The selection is cleared even when no request is running.
     */
    public void cancel() {
        setSelectedObject(null);
        stopCurrentSearch();
    }

    /**
     * Views are notified on every call, even when the value has not changed.
     */
    public void setSelectedObject(GeoObject selectedObject) {
        this.selectedObject = selectedObject;
        for (SearchResultView view : views)
            view.onGeoObject(selectedObject);
    }

    /**
     * Null is ignored; a listener added twice is notified twice, and removeListener drops one
     * entry per call.
     */
    public void addListener(SearchResultView listener) {
        if (listener != null)
            views.add(listener);
    }

    public void removeListener(SearchResultView listener) {
        views.remove(listener);
    }

    /**
     * Computed once and cached in box, from the selected city's bounds or else a box around the
     * user's position with 0.04 for both sizes. After setBox(null), it is computed again on the
     * next call.
     */
    public BoundingBox defaultBox() {
        if (box == null) {
            City city = cityManager.getSelectedCity();
            if (city != null)
                box = city.bounds;
            else
                box = GeometryUtils.boxAroundPoint(getUserPosition(), 0.04, 0.04);

        }
        return box;
    }

    public void setBox(BoundingBox box) {
        this.box = box;
        if (this.box != null)
            viewport.setBox(this.box);
        else
            viewport.reset();
    }

    public Point getUserPosition() {
        return locationPresenter.getLastLocation().getPosition();
    }

    public String getRequestText() {
        // Empty string when there is no request.
        return request != null ? request.getText() : "";
    }

    public SearchMetadata getMetadata() {
        return metadata;
    }

    /**
     * PROGRESS while a request is searching; otherwise LIST when results exist and CATEGORIES when
     * there are none.
     */
    public ru.yandex.yandexcity.presenters.searchpanel.PanelState getPanelState() {
        if (isLoading()) {
            return ru.yandex.yandexcity.presenters.searchpanel.PanelState.PROGRESS;
        }
        return results.isEmpty() ? ru.yandex.yandexcity.presenters.searchpanel.PanelState.CATEGORIES
                : ru.yandex.yandexcity.presenters.searchpanel.PanelState.LIST;
    }

    public boolean isLoading() {
        return request != null && request.isSearching();
    }

    /**
     * Holds only what setText stored, apart from the running request's text, which getRequestText
     * reports.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVoiceInput() {
        return voiceInput;
    }

    public void setVoiceInput(boolean voiceInput) {
        this.voiceInput = voiceInput;
    }

}
