/*
 * Routes a click on any search bar button to SearchBar.handleAction, which tells the buttons apart
 * by view id.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchButtonClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        SearchBar.handleAction(searchBar, v.getId());
    }
}
