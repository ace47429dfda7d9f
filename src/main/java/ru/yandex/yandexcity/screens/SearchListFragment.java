/*
 * Hosts the search results screen: it drives a result list, the activity's map placemarks and the
 * search panel from the app's default search, and reacts to its callbacks through the
 * SearchResultView and LocationCallback methods. onCreateView builds the three presenters,
 * registers this fragment with the default search and the location presenter, seeds the query from
 * the arguments and sets state to SEARCH. That state is consumed in two steps: onAnimationStarted
 * submits the query to the search panel, then onVisibilityChanged runs the search and resets state
 * to NONE. Small helper listener classes call back into package-private members such as showList,
 * showMap, searchPlaces and mapPresenter.
 */
package ru.yandex.yandexcity.screens;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.search.SearchMetadata;
import com.yandex.runtime.Error;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.SearchResultView;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityListener;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.placemarks.SearchMapPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.search.ListSearchPresenter;
import ru.yandex.yandexcity.presenters.searchpanel.SearchPanelPresenter;

public class SearchListFragment extends BaseCardFragment implements LocationCallback, SearchResultView {
    private static final String TAG = "SearchListFragment";
    /**
     * Added to the CityManager in onCreateView and removed in onDestroy, not onDestroyView.
     */
    private final CityListener cityListener = new CityChangeListener2(this);
    /**
     * Set by ensureHost from the activity, which must implement AppComponent; the helper listener
     * classes read it directly.
     */
    AppComponent host;
    SearchMapPresenter mapPresenter;
    ListSearchPresenter listPresenter;
    private SearchPanelPresenter searchPanel;
    private LocationPresenter mapHolder;
    private MapKit mapKit;
    private SearchService searchController;
    /**
     * Queued step for applyState and runPendingSearch; runPendingSearch resets it to NONE, so
     * setState must be called again to queue another.
     */
    private SearchState state = SearchState.NONE;
    /**
     * True from onMessage until the next onSearchResults finishes; only while it is set may
     * results move the camera.
     */
    private boolean suggestInProgress = false;
    private View alertView;
    /**
     * Built once and replayed on alertView each time the fragment becomes visible while the alert
     * is showing.
     */
    private Animation fadeAnimation = ViewAnimator.createFadeOut(400);
    /**
     * Static, so shared by every instance in the process; it starts true and only the cancel
     * listener clears it.
     */
    static boolean cityAlertShown = true;

    /**
     * Does nothing once host is set or while no activity is attached, so host, mapKit, mapHolder
     * and searchController are filled together or not at all.
     */
    private void ensureHost() {
        if (host == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                host = (AppComponent) activity;
                mapKit = host.getMapKit();
                mapHolder = host.getLocation();
                searchController = host.getSearchService();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the map attach and the listener registration done in onCreateView, removing this
        // fragment from the default search and the location presenter.
        mapPresenter.detach();
        mapPresenter.resumeResults();
        unregisterListeners();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        Analytics.INSTANCE.logEvent("search.appear");
        ensureHost();

        // Setup search results view
        View v = inflater.inflate(R.layout.fragment_search_list, container, false);
        // The map view belongs to the activity layout, not to this fragment's layout, so it is
        // looked up on the activity.
        MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);
        View searchResults = v.findViewById(R.id.search_results_layout);
        View suggestView = v.findViewById(R.id.search_suggest_layout);
        SearchListView listView = (SearchListView) v.findViewById(R.id.search_list_layout);

        // Each presenter receives one of the listeners created at the end of this class; those
        // listeners call back into this fragment.
        listPresenter = new ListSearchPresenter(listView, serpListener, host);
        mapPresenter = new SearchMapPresenter(placeCardListener, mapView, v, host);
        mapPresenter.setInputListener(mapInputListener);
        mapPresenter.setDragging(true);
        mapPresenter.attach();
        mapPresenter.resumeResults();
        host.getCityManager().addListener(cityListener);
        // Runs once here and again from CityChangeListener2 on every current-city change.
        refreshCity();

        searchPanel = new SearchPanelPresenter(searchResults, suggestView, host);
        searchPanel.setSuggestCallbacks(searchBarListener);
        searchPanel.setSearchBarActive(true);
        // Registered only after searchPanel is assigned, because callbacks such as onMessage and
        // onLocationUpdated use it.
        registerListeners();
        alertView = v.findViewById(R.id.change_city);
        showChangeCityAlert(v);

        // The search layout goes in at index 0, below the views the base card fragment already
        // placed in its root, since a ViewGroup draws its children in index order.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        root.addView(v, 0);

        // The fragment must be created with an arguments bundle, or this throws a
        // NullPointerException.
        String query = getArguments().getString("key.search.text");
        searchController.getDefaultSearch().setText(query);
        // The visible region, from its bottom-left to its top-right corner, becomes the search
        // box, so the first search covers what the map shows.
        BoundingBox mapVisibleRegion = new BoundingBox(mapPresenter.getMap().getVisibleRegion().getBottomLeft(),
                    mapPresenter.getMap().getVisibleRegion().getTopRight());
        searchController.getDefaultSearch().setBox(mapVisibleRegion);
        listPresenter.setProgressVisible(true);
        showList();
        // Queues the query: the next onAnimationStarted submits it to the search panel and the
        // next onVisibilityChanged runs it.
        state = SearchState.SEARCH;
        return root;

    }

    /**
     * The alert appears only when the flag is still set, both cities are known, their ids differ
     * and the manager reports stale; otherwise the container stays empty.
     */
    private void showChangeCityAlert(View parent) {
        CityManager manager = host.getCityManager();
        City historyCity = manager.getSelectedCity();
        City currentCity = manager.getCurrentCity();
        if (cityAlertShown && historyCity != null && currentCity != null && !historyCity.cityId.equals(currentCity.cityId) && manager.isStale()) {
            ViewGroup alert = (ViewGroup) parent.findViewById(2131427680);
            View.inflate(getActivity(), R.layout.change_city_layout, alert);
            TextView text = (TextView) alert.findViewById(R.id.message);
            text.setText(getString(R.string.change_city, currentCity.prepositionalPhrase));
            // Confirm records the current city in history, cancel records the previously selected
            // one; both empty the container.
            alert.findViewById(R.id.do_change).setOnClickListener(new ChangeCityConfirmListener(this, alert, manager, currentCity));
            alert.findViewById(R.id.cancel_change).setOnClickListener(new ChangeCityCancelListener(this, alert, manager, historyCity));
            logSearchEvent("search.show-change-city-alert");
        }
    }

    /**
     * Adds context to a search event: the given pairs first, then location flags, the selected
     * city if any, and the last position. With one pair and a selected city the event carries 8
     * pairs; without a selected city, 5.
     */
    void logSearchEvent(String event, Pair... parameters) {
        AppComponent host = (AppComponent) getActivity();
        LocationPresenter mapHolder = host.getLocation();
        CityManager cityPresenter = host.getCityManager();
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and add
        // would throw UnsupportedOperationException.
        List<Pair> pairs = new ArrayList<>(Arrays.asList(parameters));
        // location_enabled is always reported as true; only location_available reflects the
        // presenter.
        pairs.add(new Pair("location_enabled", "true"));
        pairs.add(new Pair("location_available", String.valueOf(mapHolder.hasLocationFix())));
        City selectedCity = cityPresenter.getSelectedCity();
        if (selectedCity != null) {
            pairs.add(new Pair("city_selected", "true"));
            pairs.add(new Pair("city_name", selectedCity.localizedName));
            pairs.add(new Pair("city_id", selectedCity.cityId));
        }
        pairs.add(new Pair("lat", String.valueOf(mapHolder.getLastLocation().getPosition().getLatitude())));
        pairs.add(new Pair("lon", String.valueOf(mapHolder.getLastLocation().getPosition().getLongitude())));
        Pair[] params = pairs.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent(event, params);
    }

    final void refreshCity() {
        CityManager cityPresenter = host.getCityManager();
        City selectedCity = cityPresenter.getSelectedCity();
        City currentCity = cityPresenter.getCurrentCity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // host stays null if onCreateView never ran with an activity attached, and then there is
        // no listener to remove.
        if (host != null) {
            host.getCityManager().removeListener(cityListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        Log.w("livecycle", "onStart ");
        super.onStart();
        // Paired with activityStopped in onStop.
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        Log.w("livecycle", "onStop ");
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isHidden()) {
            // For this request and result code the recognised text is appended after a space to
            // what the bar holds: bar text cafe and result near park give cafe near park, and an
            // empty bar gives a leading space. The query is then searched as voice input.
            if (requestCode == 1221 && resultCode == 1) {
                String query = searchPanel.getSearchBar().getEditText().getText() + " " + data.getStringExtra("ru.yandex.speechkit.result");
                searchPanel.getSearchBar().setQuery(query, false);
                searchPlaces(query, true);
                return;
            }
        }
    }

    @Override
    protected void onAnimationStarted(boolean show) {
        Log.w("livecycle", "preInitializer " + show);
        super.onAnimationStarted(show);
        // Only when the fragment is being removed and its hiding animation starts is the alert
        // made visible again.
        if (!show && isRemoving()) {
            alertView.setVisibility(View.VISIBLE);
        }
        // Runs for both showing and hiding animations; applyState looks only at state.
        applyState(show);

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        Log.w("livecycle", "postInitializer " + visible);
        super.onVisibilityChanged(visible);
        // The fade starts only if the alert view is visible when the fragment becomes visible.
        if (visible) {
            if (alertView.getVisibility() == View.VISIBLE) {
                ViewAnimator.startAnimation(alertView, fadeAnimation, true);
            }
        }
        // Runs for hidden as well as visible changes, and always resets state to NONE.
        runPendingSearch(visible);

    }

    /**
     * First half of consuming state: SEARCH hands the stored query text to the search panel,
     * SHOW_SERP switches to the list, FILTERS and NONE do nothing. state is left unchanged here so
     * runPendingSearch can still see it.
     */
    private void applyState(boolean show) {
        switch (state) {
            case SEARCH:
                searchPanel.submitQuery(searchController.getDefaultSearch().getText());
                break;
            case SHOW_SERP:
                showList();
                break;
            case FILTERS:
            case NONE:
            default:
                break;
        }
    }

    /**
     * Second half: in SEARCH the stored text and voice flag of the default search are searched
     * through searchPlaces, which also logs the search. Any state then becomes NONE.
     */
    private void runPendingSearch(boolean visible) {
        switch (state) {
            case SEARCH:
                searchPlaces(searchController.getDefaultSearch().getText(), searchController.getDefaultSearch().isVoiceInput());
                break;
            case NONE:
            default:
                break;
        }
        state = SearchState.NONE;
    }

    @Override
    public void onPause() {
        Log.w("livecycle", "onPause ");
        mapPresenter.stopPrefsListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.w("livecycle", "onResume ");
        super.onResume();
        mapPresenter.startPrefsListening();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Back goes first to the search panel, then to the list toggle. If both decline, the press is
     * not consumed and the tab's back stack takes it.
     */
    @Override
    public boolean handleBackPress() {
        if (!searchPanel.onBackPressed() && !listPresenter.showListIfHidden()) {
            return false;
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.w("livecycle", "onHiddenChanged " + hidden);
        // For SEARCH, FILTERS and SHOW_SERP the base class is bypassed and onShown(false) is
        // called instead; only NONE reaches super.onHiddenChanged.
        switch (state) {
            case SEARCH:
                onShown(false);
                break;
            case FILTERS:
                onShown(false);
                break;
            case SHOW_SERP:
                onShown(false);
                break;
            case NONE:
                super.onHiddenChanged(hidden);
                break;
        }
        // Showing re-attaches the map presenter and clears its selection with null; hiding
        // detaches it.
        if (!hidden) {
            mapPresenter.attach();
            mapPresenter.onObjectSelected(null);
            Analytics.INSTANCE.logEvent("search.appear");

        } else {
            mapPresenter.detach();
        }
    }

    /**
     * Paired with unregisterListeners in onDestroyView; both touch the same two presenters.
     */
    private void registerListeners() {
        searchController.getDefaultSearch().addListener(this);
        mapHolder.addListener(this);
    }

    private void unregisterListeners() {
        searchController.getDefaultSearch().removeListener(this);
        mapHolder.removeListener(this);
    }

    /**
     * Queues a step for the next animation start and visibility change; see applyState and
     * runPendingSearch.
     */
    public void setState(SearchState state) {
        this.state = state;
    }

    /**
     * List mode: the list shows, map controls and location marker hide and dragging is on, the
     * search bar is visible and suggestions are hidden.
     */
    final void showList() {
        Analytics.INSTANCE.logEvent("search.open-list");
        listPresenter.setVisible(true, true);
        mapPresenter.setControlsEnabled(false);
        mapPresenter.setLocationVisible(false);
        mapPresenter.setDragging(true);
        searchPanel.setSearchBarVisible(true);
        searchPanel.setSuggestVisible(false);
    }

    /**
     * Opposite of showList: the list hides, map controls and location return, dragging turns off,
     * the search bar expands and suggestions show.
     */
    final void showMap() {
        Analytics.INSTANCE.logEvent("search.open-map");
        listPresenter.setVisible(false, true);
        mapPresenter.setControlsEnabled(true);
        mapPresenter.setLocationVisible(true);
        mapPresenter.setDragging(false);
        searchPanel.setSearchBarExpanded(true);
        searchPanel.setSuggestVisible(true);
    }

    /**
     * Text and voice flag are stored on the default search before searching, so a later
     * runPendingSearch can repeat the same query.
     */
    void searchPlaces(String text, boolean byVoice) {
        Analytics.INSTANCE.logEvent("search.search-places", new Pair("input", byVoice ? "voice" : "text"),
        new Pair("source", "serp"), new Pair("reason", "change-text"),
        new Pair("text", text));
        searchController.getDefaultSearch().setText(text);
        searchController.getDefaultSearch().setVoiceInput(byVoice);
        searchController.getDefaultSearch().search(text);
    }

    /**
     * Prepares for a new query from the panel: the list clears and shows progress, and
     * suggestInProgress lets the next result set move the camera.
     */
    @Override
    public void onMessage(String text) {
        suggestInProgress = true;
        listPresenter.setProgressVisible(true);
        listPresenter.clearItems();
        listPresenter.setEmptyVisible(false);
        listPresenter.setStatus(false, false);
        listPresenter.setActionsVisible(false);
        listPresenter.setFooterVisible(false);
        listPresenter.setCount(false, 0);
        searchPanel.submitQuery(text);
    }

    /**
     * Refreshes list and map with a new first page. Empty state and footer are decided from
     * listPresenter's results as they stand before the list is cleared and refilled; the count
     * shown is metadata.getFound().
     */
    @Override
    public void onSearchResults(SearchMetadata metadata, Collection geoObjects) {
        listPresenter.setProgressVisible(false);
        listPresenter.setEmptyVisible(false);
        listPresenter.setStatus(false, false);
        listPresenter.setActionsVisible(false);
        listPresenter.setFooterVisible(false);
        listPresenter.setCount(false, 0);
        if (listPresenter.getSearchResults().isEmpty()) {
            listPresenter.setEmptyVisible(true);
        } else {
            if (!listPresenter.hasMoreResults()) {
                listPresenter.setFooterVisible(true);
            }
        }
        listPresenter.clearItems();
        listPresenter.addItems(geoObjects);
        listPresenter.setCount(true, metadata.getFound());


        mapPresenter.resumeResults();
        mapPresenter.setResults(geoObjects);
        mapPresenter.touching = true;
        if (metadata.getBoundingBox() != null) {
            // The point derived from the result box is moved down on screen by a third of the map
            // view's height: for a view 900 pixels tall delta is 300, so a box point at screen
            // (540, 400) becomes (540, 700) before converting back to map coordinates.
            int delta = mapPresenter.getMapView().getMeasuredHeight() / 3;
            mapPresenter.centerPoint = mapPresenter.boxToPoint(metadata.getBoundingBox());
            mapPresenter.targetPoint = mapPresenter.centerPoint;
            ScreenPoint local = mapPresenter.getMapView().worldToScreen(mapPresenter.targetPoint);
            // worldToScreen can give null; then centerPoint stays at the box point itself.
            if (local != null) {
                Point screen = new Point((int) local.getX(), (int) local.getY());
                screen.offset(0, delta);
                mapPresenter.centerPoint = mapPresenter.getMapView().screenToWorld(new ScreenPoint(screen.x, screen.y));
            }
            // Camera handling applies only to results of a query started through onMessage.
            if (suggestInProgress) {
                BoundingBox visible = host.getSearchService().getDefaultSearch().getViewportBox();
                mapPresenter.setLastSearchBox(visible);
                // Move the camera only if none of the results is in the visible area
                boolean noPlacesOnScreen = true;
                for (GeoObject object : (Collection<GeoObject>) geoObjects) {
                    if (GeometryUtils.boxContainsPoint(visible, GeometryUtils.locationOfGeoObject(object))) {
                        noPlacesOnScreen = false;
                        break;
                    }
                }
                if (noPlacesOnScreen && metadata.getBoundingBox() != null) {
                    // With a centre point the box is shifted around it, otherwise the map animates
                    // to the box; either way the box then becomes both the last search box and the
                    // default search box.
                    if (mapPresenter.centerPoint != null) {
                        mapPresenter.shiftBoxAroundPoint(mapPresenter.centerPoint, metadata.getBoundingBox());
                    } else {
                        mapPresenter.showBoxAnimated(metadata.getBoundingBox());
                    }
                    mapPresenter.setLastSearchBox(metadata.getBoundingBox());
                    searchController.getDefaultSearch().setBox(metadata.getBoundingBox());
                }
            }
        }
        searchPanel.onSearchResult(metadata, geoObjects);
        // Cleared after every result set, so searches not started by onMessage leave the camera
        // alone.
        suggestInProgress = false;
    }

    /**
     * Appends a further page: unlike onSearchResults the list is not cleared, and the footer shows
     * once listPresenter reports no more results.
     */
    @Override
    public void onMoreResults(SearchMetadata metadata, Collection geoObjects) {
        listPresenter.setProgressVisible(false);
        listPresenter.setEmptyVisible(false);
        listPresenter.setStatus(false, false);
        listPresenter.setActionsVisible(false);
        listPresenter.setFooterVisible(false);
        if (!listPresenter.hasMoreResults()) {
            listPresenter.setFooterVisible(true);
        }
        listPresenter.addItems(geoObjects);
        listPresenter.setCount(true, metadata.getFound());
        mapPresenter.setResults(geoObjects);
        searchPanel.onSearchComplete(metadata, geoObjects);
    }

    /**
     * A cancelled search holds no results, so the list shows its empty state and the map drops its placemarks.
     */
    @Override
    public void onLoading() {
        searchPanel.hideProgress();
        listPresenter.setProgressVisible(false);
        listPresenter.setActionsVisible(false);
        listPresenter.clearItems();
        listPresenter.setCount(false, 0);
        listPresenter.setEmptyVisible(true);
        mapPresenter.resumeResults();
    }

    @Override
    public void onSearchError(Error error) {
        listPresenter.setProgressVisible(false);
        listPresenter.setEmptyVisible(false);
        // The status's second flag is true only when ErrorMapper classifies the error as NETWORK.
        listPresenter.setStatus(true, ErrorMapper.toErrorType(error) == ErrorType.NETWORK);
        listPresenter.setActionsVisible(false);
        listPresenter.setFooterVisible(false);
        listPresenter.setCount(false, 0);
        searchPanel.onSearchError(error);
    }

    @Override
    public void onEmpty() {
        // The panel shows its categories while the list is cleared and keeps its progress
        // indicator visible.
        searchPanel.showCategoriesView();
        listPresenter.setProgressVisible(true);
        listPresenter.clearItems();
        listPresenter.setEmptyVisible(false);
        listPresenter.setStatus(false, false);
        listPresenter.setActionsVisible(false);
        listPresenter.setFooterVisible(false);
        listPresenter.setCount(false, 0);
    }

    @Override
    public void onGeoObject(GeoObject geoObject) {
        // This and onLocationUpdated pass their arguments straight to the search panel.
        searchPanel.onObjectSelected(geoObject);
    }

    @Override
    public void onLocationUpdated(Location location, boolean tryToShow) {
        searchPanel.onLocationUpdated(location, tryToShow);
    }

    /**
     * These listeners are created with the instance and handed to the presenters in onCreateView;
     * they reach back through fields such as host, mapPresenter and listPresenter.
     */
    public SerpCallbacks2 serpListener = new SerpListener(this);

    private final SearchBarView searchBarListener = new SearchBarListener2(this);

    public SelectionListener placeCardListener = new PlaceCardListener(this);

    public InputListener mapInputListener = new MapInputListener(this);
}
