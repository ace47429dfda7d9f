/*
 * Handles search bar input for SearchFragment. Starting a search switches the bar into editing; if
 * a card is open, it locks and closes the card without animation and sets cardHiddenBySearch so
 * that back handling can restore it. Picking a suggestion leaves editing, passes the key to the
 * search panel and clears that flag.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.searchbar.SearchBarListener;

class SearchBarInputHandler implements SearchBarListener {
    final SearchFragment fragment;
    SearchBarInputHandler(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onSearchStarted() {
        fragment.searchPanel.getSearchBar().setEditing(true);
        // With no card, or a card already closed, nothing is locked and the flag keeps its
        // previous value.
        if (fragment.cardPresenter.getCurrentCard() != null
                && fragment.cardPresenter.getCurrentCard().getCardState() != CardState.CLOSE_CARD) {

            fragment.cardPresenter.getCurrentCard().setLocked(true);
            fragment.cardPresenter.getCurrentCard().setCardState(
                    CardState.CLOSE_CARD,
                    false
            );
            fragment.cardHiddenBySearch = true;
        }
    }

    @Override
    public void onSearchQuery(String query) {

    }

    @Override
    public void onSuggestSelected(String key) {
        fragment.searchPanel.getSearchBar().setEditing(false);
        fragment.searchPanel.suggest(key);
        fragment.cardHiddenBySearch = false;
    }
}
