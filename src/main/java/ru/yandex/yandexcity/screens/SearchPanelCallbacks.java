/*
 * Relays photo-upload events for SearchFragment3. A changed photo starts an upload for the
 * fragment's geo object and shows the upload button. Success or finish hides the button again, and
 * success also hides progress.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class SearchPanelCallbacks implements PhotoUploadCallback {
    final SearchFragment3 arg;

    SearchPanelCallbacks(SearchFragment3 caller) {
        arg = caller;
    }

    @Override
    public void onUploadSucceeded() {
        arg.listPresenter.hideUploadButton();
        arg.listPresenter.hideProgress();
    }

    @Override
    public void onPhotoChanged() {
        arg.placeCardPresenter.uploadPhoto(arg.geoObject);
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
