/*
 * Search-bar view callbacks for SearchFragment3. setQuery writes the text into the search
 * service's default search. Closing the menu runs the fragment's back handling and ignores its
 * result.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.searchbar.SearchBarView;

class SearchBarCallbacks implements SearchBarView {
    final SearchFragment3 arg;

    SearchBarCallbacks(SearchFragment3 caller) {
        arg = caller;
    }

    @Override
    public void showSearch() {

    }

    @Override
    public void showSuggest() {

    }

    @Override
    public void hideSuggest() {
        arg.isSerpShown();
    }

    @Override
    public void setQuery(String query) {
        arg.resultsPresenter.getDefaultSearch().setText(query);
    }

    @Override
    public void onMenuClosed() {
        arg.handleBackPress();
    }
}
