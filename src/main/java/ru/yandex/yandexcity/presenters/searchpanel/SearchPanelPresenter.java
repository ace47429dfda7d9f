/*
 * Drives the search panel: it wires the search bar to the app's map, history and location
 * services, and shows or hides the categories, suggest and overlay views while a search runs.
 * Search lifecycle calls end loading, which may animate the overlay away; a submitted query shows
 * the categories view and results hide it. The filter panel receives result metadata and objects,
 * and its changes come back through FilterListener. Back presses close the filter panel first,
 * then the suggest list.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.search.SearchMetadata;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.filters.FilterPanel;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.gui.StripeDrawable;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class SearchPanelPresenter {

    /**
     * Field initializers run before this body, so searchBarCallbacks and suggestListener already
     * hold the default SearchBarCallbacks and SuggestListener when handed to the search bar.
     */
    public SearchPanelPresenter(View view, View searchPanelContainer, AppComponent presenter) {
        context = view.getContext();
        this.presenter = presenter;

        searchBar = (SearchBar) view.findViewById(R.id.search_bar);
        searchBar.init(presenter.getMapKit(), presenter.getHistoryManager());
        searchBar.setPresenter(presenter.getLocation());
        searchBar.setSuggestVisible(true);
        searchBar.setListener(searchBarCallbacks);
        searchBar.setSearchBarView(suggestListener);

        suggestView = view.findViewById(R.id.suggest_view);
        overlayView = view.findViewById(R.id.overlay_view);
        categoriesView = view.findViewById(R.id.categories_layout);
        categoriesView.setBackgroundDrawable(new StripeDrawable(context.getResources().getColor(R.color.categories_strip)));

        filterPanel = new FilterPanel(context, searchPanelContainer, view);
        filterPanel.setResultListener(new FilterListener(this));
    }

    public SearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * Shows the query in the bar, submits it through the suggest controller, ends loading and
     * shows categories.
     */
    public void submitQuery(String query) {
        filterPanel.hide();
        searchBar.setQuery(query, true);
        searchBar.getSuggestController().submitQuery(query);
        setLoading(false);
        setCategoriesVisible(true);
    }

    /**
     * Hands metadata and objects to the filter panel before ending loading and hiding categories.
     */
    public void onSearchResult(SearchMetadata metadata, Collection collection) {
        filterPanel.applySearchMetadata(metadata);
        filterPanel.applyGeoObjects(collection);
        setLoading(false);
        setCategoriesVisible(false);
    }

    public void onSearchComplete(SearchMetadata metadata, Collection collection) {
        setLoading(false);
        setCategoriesVisible(false);
    }

    public void hideProgress() {
        setLoading(false);
    }

    public void onSearchError(com.yandex.runtime.Error error) {
        // setLoading(false) ends loading and hides the overlay.
        setLoading(false);
    }

    public void showCategoriesView() {
        setCategoriesVisible(true);
    }

    public void onObjectSelected(GeoObject geoObject) {
        setLoading(false);
    }

    /**
     * Returns true when the press was consumed: an open filter panel is cancelled first, else a
     * shown suggest list is hidden; false leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (filterPanel.isOpen()) {
            filterPanel.cancel();
            return true;
        }

        if (searchBar.isSuggestShown()) {
            searchBar.setSuggestShown(false);
            return true;
        }

        return false;
    }

    /**
     * At most one of categories and suggest becomes visible; e.g. PROGRESS hides both and only
     * records loading, while GONE, MINIMIZED, ERROR, LIST and MAP hide both and end loading.
     */
    public void setPanelState(PanelState state) {
        setCategoriesVisible(state == PanelState.CATEGORIES);
        setSuggestVisible(state == PanelState.SUGGEST);
        setLoading(state == PanelState.PROGRESS);
    }

    /**
     * The region for suggestions is the new position together with the default search's viewport
     * box.
     */
    public void onLocationUpdated(Location location, boolean b) {
        searchBar.getSuggestController().setRegion(location.getPosition(), presenter.getSearchService().getDefaultSearch().getViewportBox());
    }

    public void suggest(String query) {
        suggestListener.setQuery(query);
    }

    /**
     * Does nothing unless the overlay is visible, and starts the hide animation only when it is
     * not already running, so repeated calls do not restart it.
     */
    public void hideOverlay() {
        if (overlayView.getVisibility() != View.VISIBLE)
            return;

        if (!hideAnimation.hasStarted() || hideAnimation.hasEnded()) {
            ViewAnimator.startAnimation(overlayView, hideAnimation, true);
        }
    }

    /**
     * Only records the flag when loading starts; ending it also hides the overlay.
     */
    public void setLoading(boolean loading) {
        progressShown = loading;
        if (!loading) {
            hideOverlay();
        }
    }

    public void setCategoriesVisible(boolean visible) {
        categoriesView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSuggestVisible(boolean visible) {
        suggestView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSearchBarVisible(boolean visible) {
        searchBar.setHistoryVisible(visible);
    }

    public void setSearchBarExpanded(boolean visible) {
        searchBar.setToponymVisible(visible);
    }

    public void setSearchBarActive(boolean active) {
        searchBar.setEnabled(active);
    }

    public void clearSearchBar() {
        searchBar.initMenu();
    }

    /**
     * Replacing callbacks keeps the field and the search bar in step.
     */
    public void setSearchBarCallbacks(SearchBarListener callbacks) {
        searchBarCallbacks = callbacks;
        searchBar.setListener(callbacks);
    }

    public void setSuggestCallbacks(SearchBarView listener) {
        suggestListener = listener;
        searchBar.setSearchBarView(listener);
    }

    /**
     * Metadata comes from the default search rather than from the caller.
     */
    public void setResults(Collection results) {
        filterPanel.applySearchMetadata(presenter.getSearchService().getDefaultSearch().getMetadata());
        filterPanel.applyGeoObjects(results);
    }

    private final FilterPanel filterPanel;

    private final View categoriesView, overlayView, suggestView;
    final SearchBar searchBar;

    final AppComponent presenter;
    private final Context context;

    private boolean progressShown = false;
    private boolean active = false;

    private final int timeoutMs = 3000;

    private Animation showAnimation = ViewAnimator.createSlideInDown(ViewAnimator.DEFAULT_DURATION);
    /**
     * The hide animation is reused by hideOverlay, which checks its started and ended state.
     */
    private Animation hideAnimation = ViewAnimator.createSlideOutUp(ViewAnimator.DEFAULT_DURATION);
    private final View.OnClickListener categoryClickListener = new CategoryClickListener(this);

    private SearchBarListener searchBarCallbacks = new SearchBarCallbacks(this);

    private SearchBarView suggestListener = new SuggestListener(this);
}
