package ru.yandex.yandexcity.gui.searchbar;

/**
 * A Runnable that re-enables the voice, menu and search buttons together.
 */
class SearchButtonEnabler implements Runnable {
    final SearchBar searchBar;

    SearchButtonEnabler(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        searchBar.voiceButton.setEnabled(true);
        searchBar.menuButton.setEnabled(true);
        searchBar.searchButton.setEnabled(true);
    }
}
