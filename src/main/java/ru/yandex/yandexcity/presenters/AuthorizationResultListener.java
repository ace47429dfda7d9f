/*
 * After authorization, hands control back to the presenter's onAuthResult, which either reports an
 * error or starts the upload.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthorizationResultListener implements AuthListener {
    final PhotoUploadPresenter owner;

    AuthorizationResultListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        owner.onAuthResult();
    }
}
