/*
 * Maps the list presenter's expansion events to fragment layouts: onExpand switches to map only
 * and onCollapse to the full list.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.bookmark.ExpansionListener;

/**
 * Listen list presenter events
 */
class ListStateListener implements ExpansionListener {
    final PlaceListFragment owner;

    ListStateListener(PlaceListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onExpand() {
        owner.showMapOnly();
    }

    @Override
    public void onCollapse() {
        owner.showFullList();
    }
}
