/*
 * Resumes a review request when the sign-in flow returns. If the user is now logged in, it runs
 * the owner's retry action; otherwise it reports the original error to the presenter's callback,
 * reading the owner's package-visible fields.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import com.yandex.runtime.Error;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class RetryAfterAuth implements AuthListener {

    final ReviewRequestListener owner;
    final Error error;

    RetryAfterAuth(ReviewRequestListener reviewRequestListener, Error error) {
        owner = reviewRequestListener;
        this.error = error;
    }

    @Override
    public void onResult() {
        boolean success = AuthManager.isLoggedIn(owner.presenter.activity);
        if (!success) {
            // fail if not authorized
            owner.presenter.callback.onError(owner.presenter.geoObject, error);
        } else {
            // retry request
            owner.retryCallback.run();
        }
    }
}
