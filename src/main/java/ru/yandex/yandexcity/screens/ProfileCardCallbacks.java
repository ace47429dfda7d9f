/*
 * Relays photo-upload events to ProfileCardFragment's action-bar presenter. A changed photo starts
 * an upload of the fragment's geo object and shows the upload button. Success or finish hides the
 * button again, and success also hides progress.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class ProfileCardCallbacks implements PhotoUploadCallback {
    final ProfileCardFragment arg;

    ProfileCardCallbacks(ProfileCardFragment caller) {
        arg = caller;
    }

    @Override
    public void onUploadSucceeded() {
        arg.listPresenter.hideUploadButton();
        arg.listPresenter.hideProgress();
    }

    @Override
    public void onPhotoChanged() {
        arg.cardHost.uploadPhoto(arg.geoObject);
        arg.listPresenter.showUploadButton();
    }

    @Override
    public void onUploadFinished() {
        arg.listPresenter.hideUploadButton();
    }

    @Override
    public void onUploadError(com.yandex.runtime.Error error) {

    }
}
