/*
 * Search bar callbacks for SearchMapFragment that coordinate the card with typing. Starting a
 * search closes any open card and sets pendingClose, and picking a suggestion ends searching and
 * clears the flag.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;

class SearchBarTextListener implements SearchBarListener {
    final SearchMapFragment outer;

    SearchBarTextListener(SearchMapFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onSearchStarted() {
        outer.searchPanel.getSearchBar().setSearching(true);
        // An open card is suppressed and closed without animation;
        // SearchMapFragment.handleBackPress brings it back as MINI_CARD if the search panel
        // consumes a back press while pendingClose is set.
        if (outer.cardPagerPresenter.getCurrentCard() != null && !(outer.cardPagerPresenter.getCurrentCard().getCardState() == CardState.CLOSE_CARD)) {
            outer.cardPagerPresenter.getCurrentCard().setSuppressed(true);
            outer.cardPagerPresenter.getCurrentCard().setCardState(CardState.CLOSE_CARD, false);
            outer.pendingClose = true;
        }

        // Set whether or not a card was closed above.
        outer.pendingClose = true;
    }

    @Override
    public void onSearchQuery(String query) {
    }

    @Override
    public void onSuggestSelected(String suggest) {
        outer.searchPanel.getSearchBar().setSearching(false);
        outer.searchPanel.suggest(suggest);
        outer.pendingClose = false;
    }
}
