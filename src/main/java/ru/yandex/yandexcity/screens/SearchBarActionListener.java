/*
 * Lets the search panel drive SearchMapFragment. The search action starts voice input, hiding
 * suggestions pops back to the results list, a set query runs a text search, and closing the menu
 * acts as a back press. The results of canShowSerp and handleBackPress are not used here, and
 * showSuggest does nothing.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.geo.Utils2;

class SearchBarActionListener  implements SearchBarView{
    final SearchMapFragment outer;

    SearchBarActionListener(SearchMapFragment fragment) {
        outer = fragment;
    }

    @Override
    public void showSearch() {
        Utils2.startVoiceRecognition(outer.getActivity());
    }

    @Override
    public void showSuggest() {

    }

    @Override
    public void hideSuggest() {
        outer.canShowSerp();

    }

    @Override
    public void setQuery(String query) {
        outer.search(query, false);
    }

    @Override
    public void onMenuClosed() {
        outer.handleBackPress();
    }
}
