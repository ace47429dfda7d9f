/*
 * Relays photo upload events into the owning SearchFragment. Success and finish both reset the
 * action bar, and success also shows progress. A photo change rebinds the selected object's photo
 * and refreshes the bar. Upload errors are ignored.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class CardStateListener implements PhotoUploadCallback {
    final SearchFragment fragment;
    CardStateListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onUploadSucceeded() {
        fragment.actionBarPresenter.reset();
        fragment.actionBarPresenter.showProgress();
    }

    @Override
    public void onUploadError(com.yandex.runtime.Error error) {
    }

    @Override
    public void onPhotoChanged() {
        fragment.actionPresenter.bindPhoto(fragment.selectedObject);
        fragment.actionBarPresenter.refresh();
    }

    @Override
    public void onUploadFinished() {
        fragment.actionBarPresenter.reset();
    }

}
