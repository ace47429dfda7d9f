/*
 * Rebuilds the drawer's saved-place list each time the bookmark manager reports that its data
 * changed.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;

class MenuUpdateListener implements DataChangeListener {

    final MenuPresenter presenter;

    MenuUpdateListener(MenuPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onDataChanged() {
        this.presenter.refreshPlaceList();
    }
}
