/*
 * Submits the tapped view's tag as a search query. The tag must be a String, or the cast throws.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.View;

class SearchTagClickListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchTagClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        searchBar.onSearchSubmit((String) v.getTag());
    }
}
