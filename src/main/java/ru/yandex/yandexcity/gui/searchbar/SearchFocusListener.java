/*
 * Passes focus changes on to the search bar's optional focus listener. It then calls
 * notifyTextChanged when focus is gained, but not when it is lost.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchBar searchBar;

    SearchFocusListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (searchBar.focusListener != null) {
            searchBar.focusListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
            searchBar.notifyTextChanged();
        }
    }
}
