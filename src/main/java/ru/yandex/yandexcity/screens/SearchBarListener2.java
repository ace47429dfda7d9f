/*
 * Search bar callbacks for SearchListFragment: the search action starts voice recognition from the
 * activity, showing suggestions switches to the map and hiding them returns to the list, a query
 * set in the bar is searched as typed text, and closing the menu navigates back.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;

class SearchBarListener2 implements SearchBarView {
    final SearchListFragment fragment;

    SearchBarListener2(SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showSearch() {
        Utils2.startVoiceRecognition(fragment.getActivity());
    }

    @Override
    public void showSuggest() {
        fragment.showMap();
    }

    @Override
    public void hideSuggest() {
        fragment.showList();
    }

    @Override
    public void setQuery(String query) {
        fragment.searchPlaces(query, false);
    }

    @Override
    public void onMenuClosed() {
        fragment.host.getFragmentNavigator().goBack();
    }
}
