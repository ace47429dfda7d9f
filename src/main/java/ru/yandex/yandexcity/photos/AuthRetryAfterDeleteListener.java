/*
 * Runs when an authorization started after a refused deletion ends, and makes the viewer fragment
 * delete the photo again. onResult carries no outcome, so the retry happens in every case.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthRetryAfterDeleteListener implements AuthListener {
    final PhotoDeleteListener parent;

    AuthRetryAfterDeleteListener(PhotoDeleteListener photoDeleteListener) {
        parent = photoDeleteListener;
    }

    @Override
    public void onResult() {
        parent.owner.deleteAfterAuth();
    }
}
