/*
 * Reacts to search-bar events for SearchFragment2 by reaching into its presenters. Starting a
 * search shows suggestions and collapses an open card. Picking a suggestion hides suggestions and
 * runs it. The caller's miniCardShown flag records whether a collapse took place.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;

class CardSearchListener implements SearchBarListener {
    final SearchFragment2 arg;

    CardSearchListener(SearchFragment2 caller) {
        arg = caller;
    }

    @Override
    public void onSearchStarted() {
        arg.searchPanelPresenter.getSearchBar().setSuggestVisible(true);
        // Only an existing card not already in CLOSE_CARD is touched, so miniCardShown turns true
        // just when this collapse really happens.
        if (arg.listPresenter.getCurrentCard() != null && arg.listPresenter.getCurrentCard().getCardState() != CardState.CLOSE_CARD) {
            arg.listPresenter.getCurrentCard().setInteractive(true);
            arg.listPresenter.getCurrentCard().setCardState(CardState.CLOSE_CARD, false);
            arg.miniCardShown = true;
        }
    }

    @Override
    public void onSearchQuery(String query) {
    }

    @Override
    public void onSuggestSelected(String suggest) {
        arg.searchPanelPresenter.getSearchBar().setSuggestVisible(false);
        arg.searchPanelPresenter.suggest(suggest);
        arg.miniCardShown = false;
    }
}
