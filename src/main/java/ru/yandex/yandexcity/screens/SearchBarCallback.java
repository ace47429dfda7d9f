package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.searchbar.SearchQueryListener;

class SearchBarCallback implements SearchQueryListener {
    final MainFragment owner;

    SearchBarCallback(MainFragment owner) {
        this.owner = owner;
    }

    /**
     * When the bar is already at the top, suggest opens at once. Otherwise the view scrolls up,
     * and SearchPanelListener opens suggest on arrival.
     */
    @Override
    public void onSearchBarClicked() {
        if (owner.searchBar.getTranslationY() == 0) {
            owner.searchBar.showSuggest(true);
        } else {
            // Set before the scroll starts, because onScrolled checks it.
            owner.pendingCollapse = true;
            owner.categoriesScrollView.smoothScrollTo(0, (int) owner.searchPanelOffset);
        }
    }

    @Override
    public void onQuerySubmitted(String query) {
        owner.onSearchSubmitted(query);
    }

    @Override
    public void onQueryChanged(String text) {

    }
}
