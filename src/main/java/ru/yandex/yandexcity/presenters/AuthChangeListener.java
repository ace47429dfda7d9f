/*
 * Reacts to an authentication result by having the menu presenter redraw the account header and
 * then rebuild the saved-place list.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthChangeListener implements AuthListener {

    final MenuPresenter presenter;

    AuthChangeListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult() {
        presenter.refreshProfile();
        presenter.refreshPlaceList();
    }
}
