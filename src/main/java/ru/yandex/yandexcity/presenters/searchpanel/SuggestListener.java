/*
 * Implements SearchBarView by forwarding each call to the panel. Every method only toggles suggest
 * visibility, except setQuery, which also runs the query through the default search.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import ru.yandex.yandexcity.gui.searchbar.SearchBarView;

/**
 * Default suggest actions of the search panel: a chosen query is searched and the suggest list
 * closes.
 */
class SuggestListener implements SearchBarView {
    final SearchPanelPresenter panel;

    SuggestListener(SearchPanelPresenter panel) {
        this.panel = panel;
    }

    @Override
    public void showSearch() {
        panel.setSuggestVisible(true);
    }

    @Override
    public void setQuery(String query) {
        // The suggest list closes before the search starts, so it stays hidden whatever the search
        // does next.
        panel.setSuggestVisible(false);
        panel.presenter.getSearchService().getDefaultSearch().search(query);
    }

    @Override
    public void showSuggest() {
        panel.setSuggestVisible(true);
    }

    @Override
    public void hideSuggest() {
        panel.setSuggestVisible(false);
    }

    @Override
    public void onMenuClosed() {
        panel.setSuggestVisible(false);
    }
}
