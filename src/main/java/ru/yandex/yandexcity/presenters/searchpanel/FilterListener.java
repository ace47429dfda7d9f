/*
 * Relays a change of filters or sort order from the filter panel: logs a search event, then
 * resubmits the default search with the new filters and sort type.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.util.Pair;

import com.yandex.mapkit.search.SortType;

import java.util.ArrayList;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.filters.SortListener;

class FilterListener implements SortListener {

    FilterListener(SearchPanelPresenter searchPanelPresenter) {
        panel = searchPanelPresenter;
    }

    @Override
    public void onSortChanged(ArrayList filters, SortType sortType) {
        // source is serp when searchBar.toggleMenu() returns true, else map; input is voice or
        // text by how the current query was entered.
        Analytics.INSTANCE.logEvent("search.search-places", new Pair("input", panel.presenter.getSearchService().getDefaultSearch().isVoiceInput() ? "voice" : "text"),
                new Pair("source", panel.searchBar.toggleMenu() ? "serp" : "map"),
                new Pair("reason", "change-filters"), new Pair("text", panel.presenter.getSearchService().getDefaultSearch().getText()));
        panel.presenter.getSearchService().getDefaultSearch().resubmitSorted(filters, sortType);
    }

    final SearchPanelPresenter panel;
}
