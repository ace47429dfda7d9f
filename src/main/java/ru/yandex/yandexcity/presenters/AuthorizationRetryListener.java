/*
 * After authorization triggered by an upload error, calls the presenter's onAuthResult through the
 * status listener that created it.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthorizationRetryListener implements AuthListener {
    final UploadStatusListener owner;

    AuthorizationRetryListener(UploadStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        owner.owner.onAuthResult();
    }
}
