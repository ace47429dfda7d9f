/*
 * Maps search bar view actions onto SearchFragment. The search action starts voice recognition,
 * and hiding suggestions tries to return to the results list. Setting a query runs a text search,
 * and closing the menu goes through the fragment's back handling. Showing suggestions does
 * nothing.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.geo.Utils2;

class SearchBarActionHandler implements SearchBarView {
    final SearchFragment fragment;
    SearchBarActionHandler(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void showSearch() {
        Utils2.startVoiceRecognition(fragment.getActivity());
    }

    @Override
    public void showSuggest() {

    }

    @Override
    public void hideSuggest() {
        fragment.tryShowSerp();
    }

    @Override
    public void setQuery(String query) {
        fragment.runSearch(query, false);
    }

    @Override
    public void onMenuClosed() {
        fragment.handleBackPress();
    }
}
