/*
 * An Android fragment that shows one geo object's card over the activity's shared map and lets the
 * user search from there. onCreateView reads the object and a full-card flag from the arguments
 * and builds the photo, action bar, map, card and search panel presenters. It wires the helper
 * listener classes into them and registers the fragment with the default search and location
 * services. Results, errors and location updates then arrive through the SearchResultView and
 * LocationCallback methods and are fanned out to the card, map and panel presenters. Listeners and
 * map attachment are released when the view is destroyed or the fragment is hidden, and restored
 * when it is shown again.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.search.SearchMetadata;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.rate.ViewCleaner;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardState;
import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.SearchResultView;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.card.CardPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SearchMapPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.searchpanel.SearchPanelPresenter;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class SearchFragment extends BaseCardFragment
        implements LocationCallback, SearchResultView {
    /**
     * Filled in by bindHost during onAttach, so these are set before onCreateView runs.
     */
    private AppComponent host;
    private MapKit mapKit;
    private PhotosManagerWrapper settings;
    private LocationPresenter listenerRegistry;
    private SearchService searchManager;

    /**
     * Package-private so the helper listener classes can drive them. They are created in
     * onCreateView and are null before it.
     */
    SearchMapPresenter mapPresenter;
    CardPresenter cardPresenter;
    SearchPanelPresenter searchPanel;

    /**
     * fullCardOpen decides whether the card opens full or is minimized on first show.
     * awaitingFirstShow limits that first-show work to one run per created view.
     */
    private boolean fullCardOpen = false;
    private boolean awaitingFirstShow = false;
    /**
     * Starts as the object deserialized from the arguments and is replaced by PlaceTapListener
     * when a different object is selected.
     */
    GeoObject selectedObject;

    PhotoUploadPresenter actionPresenter;
    ActionBarPresenter actionBarPresenter;

    /**
     * Set when starting a search closed the open card; handleBackPress reads it to reopen the card
     * as a mini card.
     */
    boolean cardHiddenBySearch = false;

    /**
     * The activity must implement AppComponent, otherwise the cast throws ClassCastException.
     */
    private void bindHost() {
        host = (AppComponent) getActivity();
        mapKit = host.getMapKit();
        listenerRegistry = host.getLocation();
        settings = host.getPhotosManager();
        searchManager = host.getSearchService();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindHost();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        awaitingFirstShow = true;
        // If the key is absent, the full card is opened.
        fullCardOpen = getArguments().getBoolean("key.card.full.open", true);
        // The geo object arrives as serialized bytes. If the key is absent, getByteArray returns
        // null and ByteBuffer.wrap throws.
        selectedObject = Serialization.deserialize(
                ByteBuffer.wrap(getArguments().getByteArray("key.geo.object")), GeoObject.class);
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // The map view belongs to the activity, not this fragment's layout. It outlives this view,
        // which is why it is detached in onDestroyView and on hide.
        final MapView mapView = (MapView)getActivity().findViewById(R.id.mapview);
        View searchPanelView = view.findViewById(R.id.panel);

        View summary = view.findViewById(R.id.place_summary);
        View mapControls = view.findViewById(R.id.map_controls);
        view.findViewById(2131427944);
        CardViewPager cardPager = (CardViewPager)view.findViewById(R.id.view_pager);

        View actionBarLayout = view.findViewById(R.id.layout_buttons);
        // The photo presenter must exist first, because ActionBarPresenter takes it as a
        // constructor argument.
        actionPresenter = new PhotoUploadPresenter(this, summary, host);
        actionPresenter.setCallback(cardCallbacks);

        ActionBarView actionBar = (ActionBarView)view.findViewById(R.id.action_bar);
        actionBarPresenter = new ActionBarPresenter(actionBarLayout, actionBar, actionPresenter, settings);


        // The map presenter gets the selection listener here and the long-tap listener next.
        // attach is paired with detach in onDestroyView and on hide.
        mapPresenter = new SearchMapPresenter(placeSelectListener, mapView, view, host);
        mapPresenter.setInputListener(mapInputListener);
        mapPresenter.attach();

        // Built after the action bar and map presenters because it takes the first and is given
        // the second.
        cardPresenter = new CardPresenter(getActivity().getSupportFragmentManager(), cardPager, searchManager, actionBarPresenter, host, fullCardOpen);
        cardPresenter.setMapPresenter(mapPresenter);

        searchPanel = new SearchPanelPresenter(searchPanelView, mapControls, host);
        // Suggest callbacks go to SearchBarActionHandler and search bar callbacks to
        // SearchBarInputHandler. Both fields are set by initializers at construction, so they are
        // non-null here.
        searchPanel.setSuggestCallbacks(searchBarActionListener);
        searchPanel.setSearchBarCallbacks(searchBarListener);

        // The bar starts inactive and collapsed, listing the default search's current results with
        // suggestions shown and categories hidden.
        searchPanel.setSearchBarActive(false);
        searchPanel.setSearchBarExpanded(false);

        Collection<GeoObject> result = searchManager.getDefaultSearch().getResults();
        searchPanel.setResults(result);

        searchPanel.setCategoriesVisible(false);
        searchPanel.setSuggestVisible(true);

        // Paired with unregisterListeners in onDestroyView and on hide.
        registerListeners();

        // Both branches set FULL and differ only in the analytics event: toponym.appear for
        // objects with a toponym, place.appear otherwise. When fullCardOpen is false, the card is
        // minimized later, in onVisibilityChanged.
        if (fullCardOpen) {
            if (GeoObjectUtils.hasToponym(selectedObject)) {
                cardPresenter.setCardState(CardState.FULL);
                Analytics.INSTANCE.logEvent("toponym.appear");

            } else {

                cardPresenter.setCardState(CardState.FULL);
                Analytics.INSTANCE.logEvent("place.appear");
            }
        }

        // Restores the previous search area on the map, but only when the default search already
        // has metadata with a bounding box.
        SearchMetadata metadata = host.getSearchService().getDefaultSearch().getMetadata();
        if (metadata != null) {
            if (metadata.getBoundingBox() != null) {
                mapPresenter.setLastSearchBox(metadata.getBoundingBox());
            }
        }

        // This fragment's layout goes in at index 0 of the base card fragment's view group, so it
        // is drawn beneath that view's existing children.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        ((ViewGroup)superView).addView(view, 0);
        return superView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads card and panel from the default search's results and pushes selectedObject back
        // to the search as its selection.
        cardPresenter.reset();
        cardPresenter.updateObjects(host.getSearchService().getDefaultSearch().getResults());
        searchPanel.setResults(host.getSearchService().getDefaultSearch().getResults());
        publishSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops map handling and the search and location callbacks, so the presenters of the
        // destroyed view are no longer driven.
        mapPresenter.detach();
        unregisterListeners();
        ViewCleaner.showRateDialog(getActivity());
        Log.d("SearchFragment", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are ignored entirely while the fragment is hidden.
        if (!isHidden()) {
            // 1221 is the voice recognition request
            if (requestCode == 1221) {
                // Only result code 1 is handled. The recognized text is appended after a space to
                // what is already typed and searched as voice input; with "cafe" typed and "near
                // me" recognized, the query is "cafe near me".
                if (resultCode == 1) {
                    String text = searchPanel.getSearchBar().getEditText().getText() + " " + data.getStringExtra("ru.yandex.speechkit.result");
                    searchPanel.getSearchBar().setQuery(text, false);
                    runSearch(text, true);
                }
            } else if (actionPresenter != null) {
                actionPresenter.onPhotoPicked(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Like the other helper listeners, it is created during construction; it reaches the
     * fragment's fields only when its events fire.
     */
    public SelectionListener placeSelectListener = new PlaceTapListener(this);

    /**
     * Fans one selection out to the search panel, card and map presenters; it is reached through
     * onGeoObject.
     */
    private void selectObject(GeoObject geoObject) {
        Log.w("private selectObjects", " " + geoObject);

        searchPanel.onObjectSelected(geoObject);
        cardPresenter.setSelectedObject(geoObject);
        mapPresenter.onObjectSelected(geoObject);
    }

    public InputListener mapInputListener = new MapTapListener(this);

    @Override
    public void onPause() {
        // Map preference listening is active only between onResume and onPause.
        mapPresenter.stopPrefsListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapPresenter.startPrefsListening();
    }

    @Override
    public void onHiddenChanged(boolean hidden)  {
        super.onHiddenChanged(hidden);
        // On show, listeners and map attachment are restored and the full card is reopened with
        // the same analytics as in onCreateView; on hide, both are released.
        if (!hidden) {
            registerListeners();
            mapPresenter.attach();
            if (fullCardOpen) {
                if (GeoObjectUtils.hasToponym(selectedObject)) {
                    cardPresenter.setCardState(CardState.FULL);
                    Analytics.INSTANCE.logEvent("toponym.appear");
                } else {
                    cardPresenter.setCardState(CardState.FULL);
                    Analytics.INSTANCE.logEvent("place.appear");
                }
            }
        } else {
            unregisterListeners();
            mapPresenter.detach();
        }
    }

    private void registerListeners() {
        searchManager.getDefaultSearch().addListener(this);
        listenerRegistry.addListener(this);
    }

    private void unregisterListeners() {
        searchManager.getDefaultSearch().removeListener(this);
        listenerRegistry.removeListener(this);
    }

    @Override
    public boolean handleBackPress() {
        // When the search panel consumes back and a search had closed the card, the card is
        // unlocked and reopened as a mini card without animation.
        if (searchPanel.onBackPressed()) {
            if (cardHiddenBySearch) {
                cardHiddenBySearch = false;
                cardPresenter.getCurrentCard().setLocked(false);
                cardPresenter.getCurrentCard().setCardState(
                        ru.yandex.yandexcity.gui.CardState.MINI_CARD,
                        false
                );
            }
            return true;
        }

        // && binds tighter than ||, so tryShowSerp runs only when the card presenter declines the
        // press and the card is minimized; its result becomes the return value.
        return cardPresenter.onBackPressed() || cardPresenter.getCardState() == CardState.MINIMIZED && tryShowSerp();
    }

    @Override
    protected void onAnimationStarted(boolean entering) {
        super.onAnimationStarted(entering);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Runs once per created view: the panel is narrowed to the selected object, and the card
        // is minimized unless the full card was requested.
        if (visible && awaitingFirstShow) {
            awaitingFirstShow = false;
            if (selectedObject != null) {
                ArrayList<GeoObject> results = new ArrayList<>();
                results.add(selectedObject);
                searchPanel.setResults(results);
            }

            if (!fullCardOpen) {
                cardPresenter.setCardState(CardState.MINIMIZED);
            }
        }
    }

    /**
     * Stores selectedObject, possibly null, as the default search's selection; called on view
     * creation and by PlaceTapListener.
     */
    final void publishSelection() {
        searchManager.getDefaultSearch().setSelectedObject(selectedObject);
    }

    /**
     * Locks and closes any current card with animation, then asks the search tab to pop back to
     * the results list in SHOW_SERP state and returns that call's result.
     */
    final boolean tryShowSerp() {
        if (cardPresenter.getCurrentCard() != null) {
            cardPresenter.getCurrentCard().setLocked(true);
            cardPresenter.getCurrentCard().setCardState(ru.yandex.yandexcity.gui.CardState.CLOSE_CARD, true);
        }

        return host.getFragmentNavigator().getSearchTab().popToSearchList(SearchState.SHOW_SERP);
    }

    private final SearchBarListener searchBarListener = new SearchBarInputHandler(this);


    private final SearchBarView searchBarActionListener = new SearchBarActionHandler(this);


    /**
     * fromVoice sets the logged input type, "voice" or "text", and the search's voice-input flag.
     */
    void runSearch(String query, boolean fromVoice) {
        Analytics.INSTANCE.logEvent("search.search-places", new Pair<>("input", fromVoice ? "voice" : "text"),
                new Pair<>("source", "map"),
                new Pair<>("reason", "change-text"),
                new Pair<>("text", query)
        );
        searchManager.getDefaultSearch().setVoiceInput(fromVoice);

        // The selection is cleared before the new query, so the previous object does not stay
        // selected alongside fresh results.
        searchManager.getDefaultSearch().setSelectedObject(null);
        searchManager.getDefaultSearch().search(query);
    }


    @Override
    public void onMessage(String msg) {
        searchPanel.submitQuery(msg);
    }

    @Override
    public void onSearchResults(SearchMetadata meta, Collection results) {
        // A new result set resets the card presenter before loading and resumes map results;
        // onMoreResults skips both steps.
        cardPresenter.reset();
        cardPresenter.updateObjects(results);
        mapPresenter.resumeResults();
        mapPresenter.setResults(results);
        mapPresenter.setLastSearchBox(meta.getBoundingBox());
        searchPanel.onSearchResult(meta, results);
    }

    @Override
    public void onMoreResults(SearchMetadata meta, Collection results) {
        cardPresenter.updateObjects(results);
        mapPresenter.setResults(results);
        searchPanel.onSearchComplete(meta, results);
    }

    @Override
    public void onLoading() {
        searchPanel.hideProgress();
    }

    @Override
    public void onSearchError(com.yandex.runtime.Error error) {
        searchPanel.onSearchError(error);
    }

    @Override
    public void onEmpty() {
        // An empty result makes the panel show categories in place of results.
        searchPanel.showCategoriesView();
    }

    @Override
    public void onGeoObject(GeoObject geoObject) {
        selectObject(geoObject);
    }

    @Override
    public void onLocationUpdated(Location location, boolean forced) {
        searchPanel.onLocationUpdated(location, forced);
    }
    PhotoUploadCallback cardCallbacks = new CardStateListener(this);
}
