/*
 * A Runnable that re-enables the search bar's back, show-suggest and hide-suggest buttons, so it
 * can be posted to run later.
 */
package ru.yandex.yandexcity.gui.searchbar;

class SearchButtonEnabler implements Runnable {
    final SearchBar searchBar;

    SearchButtonEnabler(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        searchBar.backButton.setEnabled(true);
        searchBar.showSuggestButton.setEnabled(true);
        searchBar.hideSuggestButton.setEnabled(true);
    }
}
