/*
 * Search bar callbacks for MainFragment. Starting a search shows suggestions at once if the bar is
 * at the top; otherwise it sets pendingCollapse and scrolls the grid up, and SearchPanelListener
 * shows them later.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;

class SearchBarCallback implements SearchBarListener {
    final MainFragment owner;

    SearchBarCallback(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSearchStarted() {
        if (owner.searchBar.getTranslationY() == 0) {
            owner.searchBar.setSuggestShown(true);
        } else {
            owner.pendingCollapse = true;
            owner.categoriesScrollView.smoothScrollTo(0, (int) owner.searchPanelOffset);
        }
    }

    @Override
    public void onSuggestSelected(String query) {
        owner.onSearchSubmitted(query);
    }

    @Override
    public void onSearchQuery(String text) {

    }
}
