/*
 * Relays upload task events to the presenter's panel. Progress goes to the progress ring, and
 * completion shows a success message followed by a delayed success step. Errors lead either to a
 * new authorization or to the failure state and the callback.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;

class UploadStatusListener implements PhotoLoadCallback2 {
    final PhotoUploadPresenter owner;

    UploadStatusListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.statusText.setText(R.string.MapUploadPhotoSuccess);
        // Posted on the progress bar, so the success text stays visible for 4 seconds before
        // UploadSuccessRunnable runs on the UI thread.
        owner.progressBar.postDelayed(new UploadSuccessRunnable(this), 4000L);
    }

    @Override
    public void onProgress(float progress) {
        owner.progressBar.setProgress(progress);
    }

    @Override
    public void onError(com.yandex.runtime.Error error) {
        // Authorization errors send the user to log in. AuthorizationRetryListener then lets
        // onAuthResult retry or report the error, so the callback is not told here.
        if (ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION) {
            ru.yandex.yandexcity.auth.data.AuthManager.authorize(owner.activity, new AuthorizationRetryListener(this));
        } else {
            owner.showProgressState();
            owner.statusText.setText(R.string.MapUploadPhotoFailed);
            if (owner.callback != null) {
                owner.callback.onUploadError(error);
            }
        }
    }
}
