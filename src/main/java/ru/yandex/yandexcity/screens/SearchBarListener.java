/*
 * MainFragment's SearchBarView in which only showSearch acts, starting voice recognition from the
 * host activity; query, suggest and menu notifications are ignored.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;

class SearchBarListener implements SearchBarView {
    final MainFragment owner;

    SearchBarListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void setQuery(String text) {

    }

    @Override
    public void showSearch() {
        Utils2.startVoiceRecognition(owner.getActivity());
    }

    @Override
    public void showSuggest() {

    }

    @Override
    public void hideSuggest() {

    }

    @Override
    public void onMenuClosed() {

    }
}
