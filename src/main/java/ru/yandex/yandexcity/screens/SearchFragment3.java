/*
 * Shows a single result card for one geo object over the activity's map, with a collapsed search
 * panel. onCreateView resolves host services and builds the upload, action-bar, map, card-pager
 * and search-panel presenters. onViewCreated deserializes the object and loads it into both the
 * pager and the map. The map presenter follows the view and hidden state, and listens to
 * preferences only between onResume and onPause. SearchBarCallbacks and SearchPanelCallbacks reach
 * back into the package-visible fields.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardState;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.card.CardPresenter;
import ru.yandex.yandexcity.presenters.placemarks.MapMode;
import ru.yandex.yandexcity.presenters.placemarks.MapPresenter2;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.searchpanel.SearchPanelPresenter;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.rate.ViewCleaner;

/**
 * Represents result card.
 */
public class SearchFragment3 extends BaseCardFragment {
    private MapKit mapKit;
    /**
     * Package-visible so SearchBarCallbacks can write a query into its default search.
     */
    SearchService resultsPresenter;

    private MapPresenter2 mapPresenter;
    private SearchPanelPresenter searchPanel;
    private CardPresenter pagerPresenter;

    /**
     * The object SearchPanelCallbacks uploads photos for; set in onViewCreated.
     */
    GeoObject geoObject;
    ActionBarPresenter listPresenter;

    PhotoUploadPresenter placeCardPresenter;
    private LocationPresenter cardHost;
    private PhotosManagerWrapper routePresenter;
    private AppComponent hostActivity;

    /**
     * Casts the activity to AppComponent and caches its services. It runs on every onCreateView,
     * so each new view rebinds them.
     */
    private void resolveHost() {
        hostActivity = (AppComponent) getActivity();
        mapKit = hostActivity.getMapKit();
        cardHost = hostActivity.getLocation();
        routePresenter = hostActivity.getPhotosManager();
        resultsPresenter = hostActivity.getSearchService();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("place.appear");

        resolveHost();

        View view = inflater.inflate(R.layout.fragment_search2, container, false);

        MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);

        View contentView = view.findViewById(R.id.special_content_layout);

        View bottomSheet = view.findViewById(R.id.bottom_sheet);

        View actionBarContainer = view.findViewById(R.id.action_bar_container);
        SearchBar searchBar = (SearchBar) actionBarContainer.findViewById(R.id.search_bar);
        // The search bar is given the location presenter cached in cardHost.
        searchBar.setPresenter(cardHost);

        CardViewPager cardPager = (CardViewPager) view.findViewById(R.id.view_pager);
        View patchView = view.findViewById(R.id.patch);

        placeCardPresenter = new PhotoUploadPresenter(this, patchView, hostActivity);
        // presenterCallbacks is a field initializer, so it is already set even though it is
        // declared further down.
        placeCardPresenter.setCallback(presenterCallbacks);

        View listItem = view.findViewById(R.id.list_item_footer);
        ActionBarView actionBarView = (ActionBarView) view.findViewById(R.id.action_bar);
        listPresenter = new ActionBarPresenter(listItem, actionBarView, placeCardPresenter, routePresenter);

        mapPresenter = new MapPresenter2(mapView, view, hostActivity.getLocation(), MapMode.ONLI_CARD);
        // This attach pairs with the detach in onDestroyView and with the attach and detach calls
        // in onHiddenChanged.
        mapPresenter.attach();

        pagerPresenter = new CardPresenter(getActivity().getSupportFragmentManager(), cardPager, resultsPresenter, listPresenter, hostActivity, true);

        // The panel starts inactive, collapsed and without categories. It takes its panel state
        // from the search service's default search.
        searchPanel = new SearchPanelPresenter(contentView, bottomSheet, hostActivity);
        searchPanel.setSuggestCallbacks(searchBarCallbacks);
        searchPanel.setSearchBarActive(false);
        searchPanel.setSearchBarExpanded(false);
        searchPanel.setPanelState(resultsPresenter.getDefaultSearch().getPanelState());
        searchPanel.setCategoriesVisible(false);

        ViewGroup parent = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        parent.addView(view, 0);
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onAttach. A missing "key.geo.object" array fails
        // inside ByteBuffer.wrap.
        geoObject = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("key.geo.object")), GeoObject.class);
        ArrayList<GeoObject> geoObjects = new ArrayList<GeoObject>();
        geoObjects.add(geoObject);

        // The pager is reset, loaded with the one-item list and told to select the object before
        // its state and interactivity are set.
        pagerPresenter.reset();
        pagerPresenter.updateObjects(geoObjects);
        pagerPresenter.setSelectedObject(geoObject);
        pagerPresenter.setCardState(CardState.FULL);
        pagerPresenter.setInteractive(false);

        // The map gets the same one-item list and the same selected object as the pager.
        mapPresenter.setResults(geoObjects);
        mapPresenter.onObjectSelected(geoObject);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d("SearchFragment", "onDestroyView");

        // Detaches the map presenter attached in onCreateView, then asks ViewCleaner for its rate
        // dialog.
        mapPresenter.detach();
        ViewCleaner.showRateDialog(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the photo picker handling, and only once onCreateView has created its
        // presenter.
        if (placeCardPresenter != null) {
            placeCardPresenter.onPhotoPicked(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        // Preference listening stops before the superclass pauses and restarts after it resumes,
        // so it is active only while the fragment is resumed.
        mapPresenter.stopPrefsListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapPresenter.startPrefsListening();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            mapPresenter.attach();
        } else {
            mapPresenter.detach();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back is consumed if the search panel handles it, if the pager is animating, or if the
        // card is minimized while the search tab has a result list. Evaluation stops at the first
        // true value, so a panel that handles back leaves the pager unchecked.
        return searchPanel.onBackPressed()
                || pagerPresenter.isAnimating()
                || (pagerPresenter.getCardState() == CardState.MINIMIZED && isSerpShown());
    }

    private final SearchBarView searchBarCallbacks = new SearchBarCallbacks(this);
    PhotoUploadCallback presenterCallbacks = new SearchPanelCallbacks(this);

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // firstLaunch turns false the first time the fragment becomes visible and stays false.
        if (visible && firstLaunch) {
            firstLaunch = false;
        }
    }

    private boolean firstLaunch = true;

    /**
     * True when the navigator's search tab holds a result list. It needs hostActivity, so it is
     * valid only after resolveHost.
     */
    final boolean isSerpShown() {
        return hostActivity.getFragmentNavigator().getSearchTab().hasSearchList();
    }

    public SelectionListener mapCallbacks = new SearchFragmentCallbacks(this);
}
