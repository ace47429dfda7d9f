/*
 * What-is-here screen for a map point, with a search bar, a card pager in a sliding drawer and
 * placemarks on the activity's shared map. The arguments carry a serialized point and a zoom.
 * onCreateView builds the presenters from the host's services, and onViewCreated shows what is at
 * the point and reveals the drawer. Search bar events arrive through SearchBarTextListener and
 * SearchBarActionListener, which use searchPanel, cardPagerPresenter and pendingClose. Text and
 * voice queries end in search, which logs the query and hands it to the search tab. The placemark
 * presenter is attached while the screen is shown and released in onDestroyView.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardSlidingDrawer;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardDrawerPresenter;
import ru.yandex.yandexcity.presenters.DrawerVisibility;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.card.CardPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SearchPlacemarkPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.searchpanel.SearchPanelPresenter;

public class SearchMapFragment extends BaseCardFragment  {
    /**
     * Package-private state shared with the listener classes in this package.
     */
    SearchPanelPresenter searchPanel;
    CardPresenter cardPagerPresenter;
    AppComponent host;
    /**
     * Set by onSearchStarted and cleared by onSuggestSelected or by a back press; while it is set,
     * a back press the search panel consumes restores the current card to MINI_CARD.
     */
    boolean pendingClose = false;

    private boolean mapReady = false;
    private boolean firstShow = true;

    private PhotoUploadPresenter sheetPresenter;
    private LocationPresenter placesPresenter;
    private PhotosManagerWrapper mapObjectsPresenter;
   private SearchService activityPresenter;
    private SearchPlacemarkPresenter mapPresenter;
    private CardDrawerPresenter drawerPresenter;
    private MapKit mapKit;

    private final SearchBarListener searchBarListener = new SearchBarTextListener(this);
    private final SearchBarView searchPanelListener = new SearchBarActionListener(this);
    public SelectionListener geoObjectListener = new GeoObjectSelectListener(this);
    public InputListener mapInputListener = new MapTapListener2(this);

    private void initPresenters() {
        // Unlike the bookmarks card, this runs on every onCreateView; the activity must implement
        // AppComponent or the cast throws.
        host = (AppComponent)getActivity();
        mapKit = host.getMapKit();
        placesPresenter = host.getLocation();
        mapObjectsPresenter = host.getPhotosManager();
        activityPresenter = host.getSearchService();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPresenters();

        View view = inflater.inflate(R.layout.search_results, container, false);

        // The map view belongs to the activity and is shared with the bookmarks card, so attach
        // and detach bracket this fragment's use of it.
        MapView mapContainer = (MapView) getActivity().findViewById(R.id.mapview);
        View searchSuggest = view.findViewById(R.id.search_suggest_container);
        View slidingDrawer = view.findViewById(R.id.categories);
        SearchBar searchBar = (SearchBar)view.findViewById(R.id.searchbar).findViewById(R.id.qEdit);
        searchBar.setPresenter(placesPresenter);
        CardViewPager cardPager = (CardViewPager)view.findViewById(R.id.card_pager);
        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        sheetPresenter = new PhotoUploadPresenter(this, bottomSheet, host);
        View actionBar = view.findViewById(R.id.card_action_bar_container);
        ActionBarView actionBarView = (ActionBarView)view.findViewById(R.id.card_action_bar);
        ActionBarPresenter actionBarPresenter = new ActionBarPresenter(actionBar, actionBarView, sheetPresenter, mapObjectsPresenter);

        mapPresenter = new SearchPlacemarkPresenter(mapContainer, view, host);
        // Placemark selections go to GeoObjectSelectListener, and raw map input goes to
        // mapInputListener.
        mapPresenter.setController(geoObjectListener);
        mapPresenter.setInputListener(mapInputListener);
        mapPresenter.attach();



        cardPagerPresenter = new CardPresenter(getActivity().getSupportFragmentManager(), cardPager, activityPresenter, actionBarPresenter, host, false);

        actionBarPresenter.setOffset(0.0F);
        actionBarPresenter.setShadowVisible(false);
        actionBarPresenter.setButtonsEnabled(false);

        CardSlidingDrawer drawer = (CardSlidingDrawer)view.findViewById(R.id.whole_sliding_drawer);
        // Built after cardPagerPresenter because it receives that presenter.
        drawerPresenter = new CardDrawerPresenter(drawer, host, cardPagerPresenter);

        searchPanel = new SearchPanelPresenter(searchSuggest, slidingDrawer, host);
        searchPanel.setSuggestCallbacks(searchPanelListener);
        searchPanel.setSearchBarCallbacks(searchBarListener);
        searchPanel.setCategoriesVisible(false);
        searchPanel.setSuggestVisible(false);
        // The initial loading indicator mirrors whether the default search is already loading.
        searchPanel.setLoading(activityPresenter.getDefaultSearch().isLoading());
        searchPanel.setSearchBarExpanded(false);

        ViewGroup parentView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // The content goes at index 0 of the base container, before its existing children.
        parentView.addView(view, 0);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required: the point arrives as bytes from the map library's Serialization,
        // and the zoom as a float that reads as 0 if missing.
        Point point =  Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("key.geo.point")), Point.class);
        float zoom = getArguments().getFloat("key.geo.zoom");
        // The drawer gets the point and zoom before the placemark presenter shows the point and
        // the drawer is made visible.
        drawerPresenter.showWhatIsHere(point, zoom);
        mapPresenter.showAt(point);
        drawerPresenter.setVisibility(DrawerVisibility.VISIBLE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches first, then calls ensureLocationPlacemark through releaseMap, then releases the
        // card presenter.
        mapPresenter.detach();
        releaseMap();
        cardPagerPresenter.release();
    }

    @Override
    public boolean handleBackPress() {
        boolean result = false;
        // The search panel gets the first chance; if it consumed the press while pendingClose is
        // set, the card closed by onSearchStarted is unsuppressed and returned to MINI_CARD
        // without animation.
        if (searchPanel.onBackPressed()) {
            if (pendingClose) {
                pendingClose = false;
                cardPagerPresenter.getCurrentCard().setSuppressed(false);
                cardPagerPresenter.getCurrentCard().setCardState(CardState.MINI_CARD, false);
            }
            result = true;
        } else {
            // Otherwise the search tab decides, and the result of closeWhatIsHere is returned.
            result = host.getFragmentNavigator().getSearchTab().closeWhatIsHere();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results go to the upload presenter first, and the voice check below runs on the
        // same result.
        if (sheetPresenter != null) {
            sheetPresenter.onPhotoPicked(requestCode, resultCode, data);
        }

        // Result of voice recognition
        if (requestCode == 1221 && resultCode == 1) {
            search(data.getStringExtra("ru.yandex.speechkit.result"), true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This does not call super, so BaseCardFragment's onShown/onHidden dispatch does not run
        // for this fragment; only the placemark presenter is attached or detached.
        if (!hidden) {
            mapPresenter.attach();
        } else {
            mapPresenter.detach();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    private void releaseMap() {
        mapPresenter.ensureLocationPlacemark();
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

    final boolean canShowSerp() {
        // Returns whether the search tab popped back to its list in SHOW_SERP state.
        return host.getFragmentNavigator().getSearchTab().popToSearchList(SearchState.SHOW_SERP);
    }

    final void search(String queryText, boolean voice) {
        // Logs the query with its input kind, so voice=true records input=voice, together with the
        // fixed map source and change-text reason.
        Analytics.INSTANCE.logEvent("search.search-places",
                new Pair<String, String>("input", voice ? "voice" : "text"),
                new Pair<String, String>("source", "map"),
                new Pair<String, String>("reason", "change-text"),
                new Pair<String, String>("text", queryText));

        activityPresenter.getDefaultSearch().search(queryText);
        // If the search tab cannot pop back to an existing search list, it is asked to search for
        // the text instead; in both cases the default search has already started.
        if (!host.getFragmentNavigator().getSearchTab().popToSearchList(SearchState.SEARCH)) {
            host.getFragmentNavigator().getSearchTab().searchFor(queryText);
        }
    }
}
