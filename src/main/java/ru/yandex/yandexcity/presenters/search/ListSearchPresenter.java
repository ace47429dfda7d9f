/*
 * Connects the search result list view, the screen callbacks and the app's default search session.
 * The constructor registers this presenter with the view and binds an adapter to the items list,
 * so later changes go through clearItems and addItems, which change that list and then notify the
 * adapter. Paging and cancel calls go to the default search, fetched from the parent on each call.
 * Navigation goes to SerpCallbacks2, and the set methods pass display state on to the view.
 */
package ru.yandex.yandexcity.presenters.search;

import android.content.Context;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.search.adapter.SearchResultAdapter;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.screens.SerpCallbacks2;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;
import ru.yandex.yandexcity.analytics.Analytics;

public class ListSearchPresenter {
    static String TAG = "ListSearchPresenter";

    private SearchListView view;
    private SerpCallbacks2 dataSource;
    /**
     * Owned here but read by the adapter; change it only through clearItems or addItems so the
     * adapter is notified.
     */
    protected final List items = new ArrayList();
    private SearchResultAdapter adapter;
    private final AppComponent parentPresenter;
    private Context context;

    public ListSearchPresenter(SearchListView view,
                               SerpCallbacks2 dataSource,
                               AppComponent parent) {
        this.view = view;
        this.dataSource = dataSource;
        this.parentPresenter = parent;

        this.context = view.getContext();
        view.setPresenter(this);

        // The adapter receives this presenter and the items list.
        adapter = new SearchResultAdapter(context, this, items);
        view.setAdapter(adapter);
    }

    /* Fetch the next page of results */
    public void loadNextPage() {
        // Logs the event and notifies the callbacks before asking the default search for the next
        // page.
        Analytics.INSTANCE.logEvent("search.fetch-next-page");
        dataSource.onShowSuggestions();
        parentPresenter.getSearchService().getDefaultSearch().fetchNextPage();
    }

    /* Stop getting more data */
    public void stopLoading() {
        parentPresenter.getSearchService().getDefaultSearch().cancel();
    }

    public void resetSearchArea() {
        dataSource.onResetSearchArea();
    }

    /* is more search results? */
    public boolean hasMoreResults() {
        // Asked of the default search on each call, so it reflects its current paging state.
        return parentPresenter.getSearchService().getDefaultSearch().hasMoreResults();
    }

    /* Open the static(Place) card */
    public void openPlace(GeoObject geoObject) {
        dataSource.onPlaceOpen(geoObject);
    }

    public void showMap() {
        dataSource.onShowMap();
    }

    /**
     * Returns true only when the view was not VISIBLE (invisible or gone) and the list was
     * requested. A visible list leaves handling to the caller.
     */
    public boolean showListIfHidden() {
        boolean handled = false;
        if (view.getVisibility() != View.VISIBLE) {
            dataSource.onShowList();
            handled = true;
        }
        return handled;
    }

    public AppComponent getParentPresenter() {
        return parentPresenter;
    }

    public ArrayList getSearchResults() {
        // Returns the default search's results as it gives them, not the items shown by the
        // adapter.
        return parentPresenter.getSearchService().getDefaultSearch().getResults();
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void addItems(Collection collection) {
        items.addAll(collection);
        adapter.notifyDataSetChanged();
    }

    public void setVisible(boolean visible, boolean animate) {
        view.setVisibleAnimated(visible, animate);
    }

    public void setStatus(boolean visible, boolean animate) {
        view.setStatus(visible, animate);
    }

    public void setActionsVisible(boolean visible) {
        view.setActionsVisible(visible);
    }

    public void setFooterVisible(boolean visible) {
        view.setFooterVisible(visible);
    }

    public void setCount(boolean hasNext, int itemsShown) {
        view.setCount(hasNext, itemsShown);
    }

    public void setProgressVisible(boolean show) {
        view.setProgressVisible(show);
    }

    public void setEmptyVisible(boolean show) {
        view.setEmptyVisible(show);
    }
}
