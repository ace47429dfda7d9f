/*
 * Default search bar listener for the panel: shows the suggest list when search starts and, on a
 * chosen suggestion, hides it and passes the query to the panel's suggest. Raw query events are
 * ignored.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;

class SearchBarCallbacks implements SearchBarListener {

    SearchBarCallbacks(SearchPanelPresenter searchPanelPresenter) {
        panel = searchPanelPresenter;
    }

    @Override
    public void onSearchQuery(String query) {
    }

    @Override
    public void onSearchStarted() {
        if (!panel.searchBar.isSuggestShown()) {
            panel.searchBar.setSuggestShown(true);
        }
    }

    @Override
    public void onSuggestSelected(String query) {
        panel.searchBar.setSuggestShown(false);
        panel.suggest(query);
    }

    final SearchPanelPresenter panel;
}
