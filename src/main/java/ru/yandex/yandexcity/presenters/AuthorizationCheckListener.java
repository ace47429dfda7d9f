/*
 * After an authorization attempt, reopens the photo source chooser only if the user is now logged
 * in; otherwise it does nothing.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthorizationCheckListener implements AuthListener {
    final PhotoUploadPresenter owner;

    AuthorizationCheckListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        if (ru.yandex.yandexcity.auth.data.AuthManager.isLoggedIn(owner.activity)) {
            owner.showChooserDialog();
        }
    }
}
