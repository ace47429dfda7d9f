/*
 * Builds and runs the main map card: onCreateView wires a map presenter, a search bar that starts
 * pushed down by searchPanelOffset, a scrolling categories grid, the city alert area and the
 * recommendation views, and registers with the location presenter and CityManager. Helper classes
 * in this package hold the fragment and read or write its package-private fields, such as
 * pendingCollapse and cityAlertDismissed. Hiding and showing stop and restart the map presenter
 * and hint rotation, and onDestroyView undoes the registrations.
 */
package ru.yandex.yandexcity.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.mapview.MapView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.main.PopularCategoriesView;
import ru.yandex.yandexcity.gui.main.RecommendationsView;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.gui.searchbar.SearchHintRotator;
import ru.yandex.yandexcity.gui.searchbar.SuggestAdapter;
import ru.yandex.yandexcity.gui.select_city.CitySelectDialog;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.catalog.MainScreenStore;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityListener;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.placemarks.MapPresenter;
import ru.yandex.yandexcity.presenters.searchpanel.CategoriesScrollView;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryFactory;
import ru.yandex.yandexcity.presenters.searchpanel.CityStorage;
import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;

public class MainFragment extends BaseCardFragment implements LocationCallback {
    private static final String CITY_SELECT_DIALOG_TAG = "select_city_dialog";

    private SearchHintRotator searchBarPresenter;
    private CityStorage searchPanelPresenter;

    CategoriesScrollView categoriesScrollView;
    private GridView categoriesGrid;

    /**
     * Pixels the search bar starts below its expanded position; SearchPanelListener maps grid
     * scroll from 0 to searchPanelOffset onto bar translation from searchPanelOffset to 0.
     */
    float searchPanelOffset;
    /**
     * Layout background of the search bar, kept so SearchPanelListener can restore it when the bar
     * reaches the top; the collapsed bar has none.
     */
    Drawable searchBarBackground;

    SearchBar searchBar;
    /**
     * Pixel margins from dimens. halfOffset is searchPanelOffset halved and truncated, e.g. 100
     * for 201, and is the extra side margin the fully risen bar gets.
     */
    int sideMargin;
    int bottomMargin;
    int halfOffset;

    private View clickableOverlay;
    private TextView cityNameView;
    /**
     * Each updateCityAlert call empties this and refills it with the locate-me and change-city
     * alerts.
     */
    ViewGroup citiesContainer;

    private LayoutInflater inflater;

    /**
     * Set by CancelCityChangeListener; while it is true, updateCityAlert skips the change-city
     * alert.
     */
    boolean cityAlertDismissed;

    private MapPresenter mapPresenter;

    PopularCategoriesView popularCategories;
    RecommendationsView recommendations;

    View sideView;

    AppComponent appComponent;
    float density;

    /**
     * Lets onSearchSubmitted open the city dialog at most once; this class never clears it.
     */
    private boolean citySelectDialogShown;

    /**
     * Helper listeners are built together with the fragment, so they exist before onCreateView
     * hands them out.
     */
    private final CityListener cityListener = new CityChangeListener(this);

    private final View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeScrollListener(this);

    private final View.OnClickListener itemClickListener = new CategoryClickListener(this);

    private ScrollListener searchPanelListener = new SearchPanelListener(this);

    private final SearchBarView searchBarListener = new SearchBarListener(this);

    /**
     * Set when a search starts while the bar is still collapsed; SearchPanelListener clears it at
     * the top and then shows suggestions.
     */
    boolean pendingCollapse = false;

    private final ru.yandex.yandexcity.gui.searchbar.SearchBarListener searchBarCallback = new SearchBarCallback(this);

    /**
     * Dimensions are read first because the search bar and mapPresenter.updateOffset use them.
     * inflater, cityNameView and citiesContainer are assigned before the first updateCityAlert,
     * which uses all three. The bar starts translated by searchPanelOffset with no background, the
     * same state SearchPanelListener gives at scroll 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("main.appear");

        this.inflater = inflater;

        density = getResources().getDisplayMetrics().density;

        searchPanelOffset = getResources().getDimension(R.dimen.search_panel_offset);
        sideMargin = (int) getResources().getDimension(R.dimen.search_bar_side_margin);
        halfOffset = (int) (searchPanelOffset / 2);
        bottomMargin = (int) getResources().getDimension(R.dimen.search_bar_bottom_margin);

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        appComponent = (AppComponent) getActivity();

        MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);
        mapPresenter = new MapPresenter(mapView, appComponent.getLocation(), appComponent.getCityManager());
        mapPresenter.start();

        searchBar = (SearchBar) view.findViewById(R.id.search_bar);
        searchBarBackground = searchBar.getBackground();
        searchBar.setBackgroundDrawable(null);
        searchBar.init(appComponent.getMapKit(), appComponent.getHistoryManager());
        searchBar.setPresenter(appComponent.getLocation());
        searchBar.setTranslationY(searchPanelOffset);
        searchBar.setBottomPadding(sideMargin, bottomMargin);
        mapPresenter.updateOffset(searchPanelOffset);

        categoriesScrollView = (CategoriesScrollView) view.findViewById(R.id.main_screen_grid_container);
        categoriesGrid = (GridView) view.findViewById(R.id.main_screen_grid);
        setCategoriesAdapter(getActivity(), CategoryFactory.createDefaultCategories(getActivity()));
        categoriesScrollView.setListener(searchPanelListener);

        cityNameView = (TextView) view.findViewById(R.id.select_city);
        clickableOverlay = view.findViewById(R.id.clickable_overlay);
        clickableOverlay.setOnClickListener(new OpenCityClickListener(this));
        citiesContainer = (ViewGroup) view.findViewById(R.id.cities_container);
        citiesContainer.addOnLayoutChangeListener(layoutChangeListener);
        // Removed again in onDestroyView, like the location listener below.
        appComponent.getCityManager().addListener(cityListener);
        updateCityAlert();

        searchBarPresenter = new SearchHintRotator(getActivity(), searchBar.getEditText());
        searchBarPresenter.startRotation();
        SearchService searchService = ((AppComponent) getActivity()).getSearchService();
        searchPanelPresenter = new CityStorage(view, searchService);

        ((AppComponent) getActivity()).getLocation().addListener(this);

        searchBar.setListener(searchBarCallback);
        searchBar.setSuggestVisible(true);
        searchBar.setSearchBarView(searchBarListener);

        view.findViewById(R.id.create_note_menu_btn).setOnClickListener(new OpenMenuClickListener(this));
        view.findViewById(R.id.select_city_btn).setOnClickListener(new OpenCitySettingsClickListener(this));

        MainScreenStore mainScreenStore = new MainScreenStore(getActivity(),
                appComponent.getCityManager());
        popularCategories = (PopularCategoriesView) view.findViewById(R.id.map_screen_categories);
        popularCategories.setCategories(mainScreenStore);
        recommendations = (RecommendationsView) view.findViewById(R.id.map_screen_recommend);
        recommendations.setPresenters(mainScreenStore, appComponent);
        sideView = view.findViewById(R.id.side_view);

        // The superclass supplies the card; index 0 puts this screen before the card's existing
        // children, so it draws beneath them.
        final ViewGroup card = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        card.addView(view, 0);

        return card;
    }

    /**
     * Rebuilds the alert area from CityManager state. The locate-me alert shows only when there is
     * no location and no selected city. The change-city alert needs no earlier dismissal, a
     * current city, a stale flag, and either no selection or a different cityId. For example,
     * selected id a, current id b, stale and not dismissed shows it, with the current city's
     * prepositional phrase in the message.
     */
    void updateCityAlert() {
        CityManager cityManager = appComponent.getCityManager();
        City city = cityManager.getSelectedCity();
        City currentCity = cityManager.getCurrentCity();

        if (city != null) {
            cityNameView.setText(city.localizedName);
        }

        citiesContainer.removeAllViews();

        if (!cityManager.isLocated() && city == null) {
            citiesContainer.addView(inflater.inflate(R.layout.locate_me_alert, citiesContainer, false));
        }

        if (!cityAlertDismissed && currentCity != null && (city == null || !city.cityId.equals(currentCity.cityId))
                && cityManager.isStale()) {
            citiesContainer.addView(inflater.inflate(R.layout.change_city_alert, citiesContainer, false));

            // The container was emptied above, so these lookups hit the new alert; confirm gets
            // the current city, and cancel gets the selected one, which may be null.
            TextView messageView = (TextView) citiesContainer.findViewById(R.id.change_city_message);
            messageView.setText(getString(R.string.change_city_message, currentCity.prepositionalPhrase));

            citiesContainer.findViewById(R.id.confirm_new_city).setOnClickListener(
                    new ConfirmCityChangeListener(this, cityManager, currentCity));
            citiesContainer.findViewById(R.id.cancel_new_city).setOnClickListener(
                    new CancelCityChangeListener(this, city, cityManager));
            sendAnalytics("main.show-change-city-alert", null);
        }
    }

    /**
     * Payload order: the optional extra first, then location_enabled as the constant "true", then
     * location_available from the fix. city_selected, city_name and city_id follow when a city is
     * selected, then lat and lon of the last location. With change_city=false and no city, the
     * array holds five pairs.
     */
    void sendAnalytics(String type, Pair extra) {
        AppComponent activity = (AppComponent) getActivity();
        LocationPresenter locationManager = activity.getLocation();
        CityManager cityManager = activity.getCityManager();
        List<Pair> data = new ArrayList<Pair>();

        if (extra != null) {
            data.add(extra);
        }

        data.add(new Pair("location_enabled", "true"));
        data.add(new Pair("location_available", String.valueOf(locationManager.hasLocationFix())));

        final City city = cityManager.getSelectedCity();
        if (city != null) {
            data.add(new Pair("city_selected", "true"));
            data.add(new Pair("city_name", city.localizedName));
            data.add(new Pair("city_id", city.cityId));
        }

        data.add(new Pair("lat", String.valueOf(
                        locationManager.getLastLocation().getPosition().getLatitude())));
        data.add(new Pair("lon", String.valueOf(
                        locationManager.getLastLocation().getPosition().getLongitude())));

        Pair[] array = data.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent(type, array);
    }

    private void setCategoriesAdapter(Context context, Collection categories) {
        categoriesGrid.setAdapter(new SuggestAdapter(context, categories, itemClickListener));
    }

    /**
     * Consumes back only to close an open suggestion list; returning false lets the caller handle
     * it.
     */
    @Override
    public boolean handleBackPress() {
        if (searchBar.isSuggestShown()) {
            searchBar.setSuggestShown(false);
            return true;
        }
        return false;
    }

    /**
     * With no selected city, the first submission opens CitySelectDialog and drops the query.
     * Every later one, and any made with a city selected, opens the search list with voice input
     * off and logs main.search with voice_input false.
     */
    public void onSearchSubmitted(final String text) {
        if (searchBar.isSuggestShown()) {
            searchBar.setSuggestShown(false);
        }

        final CityManager cityManager = appComponent.getCityManager();
        if (cityManager.getSelectedCity() == null && !citySelectDialogShown) {
            CitySelectDialog dialog = new CitySelectDialog();
            dialog.setConfirmListener(new MapButtonClickListener(this));
            dialog.show(getActivity().getSupportFragmentManager(), CITY_SELECT_DIALOG_TAG);
            citySelectDialogShown = true;
        } else {
            appComponent.getSearchService().getDefaultSearch().setVoiceInput(false);
            appComponent.getFragmentNavigator().getSearchTab().showSearchList(text, false);

            Analytics.INSTANCE.logEvent("main.search", new Pair("text", text),
                    new Pair("voice_input", Boolean.toString(false)));
        }
    }

    /**
     * On show, this cancels the default search, clears the query, and refreshes the alert and
     * recommendations without forcing. The map presenter and hint rotation follow the hidden
     * state, which onDestroyView relies on, and the overlay takes clicks only while shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            Analytics.INSTANCE.logEvent("main.appear");
            SearchService service = appComponent.getSearchService();
            service.getDefaultSearch().cancel();
            searchBar.setQuery("", false);
            updateCityAlert();
            recommendations.refresh(false);
        }

        if (mapPresenter != null) {
            if (hidden) {
                mapPresenter.stop();
                searchBarPresenter.stopRotation();
            } else {
                mapPresenter.start();
                searchBarPresenter.startRotation();
            }
        }

        clickableOverlay.setClickable(!hidden);
    }

    /**
     * A hidden fragment skips this; onHiddenChanged refreshes when it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isVisible()) {
            recommendations.refresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listeners added in onCreateView, so city changes and locations stop
        // reaching this view.
        CityManager cityManager = appComponent.getCityManager();
        cityManager.removeListener(cityListener);
        appComponent.getLocation().removeListener(this);
        // A hidden fragment has already stopped these in onHiddenChanged.
        if (!isHidden()) {
            mapPresenter.stop();
            searchBarPresenter.stopRotation();
        }
        super.onDestroyView();
    }

    /**
     * Every position goes to the hint rotator and CityStorage, and the suggest region is set to it
     * with the default search's default box.
     */
    @Override
    public void onLocationUpdated(Location location, boolean firstCallback) {
        searchBarPresenter.onPointChanged(location.getPosition());
        searchPanelPresenter.onPointChanged(location.getPosition());
        searchBar.getSuggestController().setRegion(location.getPosition(),
                appComponent.getSearchService().getDefaultSearch().defaultBox());
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    /**
     * Analytics hears of the stop before super.onStop, while onStart reports after super.onStart.
     */
    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    /**
     * Acts only while shown and for one request and result code pair. The string extra is posted
     * via a new Handler on this thread, so VoiceSearchRunnable runs after this callback returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isHidden()) {
            if (requestCode == 1221) {
                if (resultCode == 1) {
                    final String text = data.getStringExtra("ru.yandex.speechkit.result");
                    new Handler().post(new VoiceSearchRunnable(this, text));
                }
            }
        }
    }

    /**
     * Activates recommendations and forces a refresh the first time the fragment becomes visible;
     * while they stay active, later calls do nothing here.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (visible && !recommendations.getActive()) {
            recommendations.setActive(true);
            recommendations.refresh(true);
        }
    }
}
