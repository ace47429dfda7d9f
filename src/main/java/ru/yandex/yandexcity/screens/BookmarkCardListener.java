/*
 * Receives photo upload events for the bookmark card and drives the action bar's progress
 * indicator. A changed photo starts an upload and shows progress, success hides progress and
 * refreshes the action bar, and finishing hides progress.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class BookmarkCardListener implements PhotoUploadCallback {
    final BookmarksCardFragment outer;

    BookmarkCardListener(BookmarksCardFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onUploadSucceeded() {
        outer.actionBarPresenter.hideProgress();
        outer.actionBarPresenter.refresh();
    }

    @Override
    public void onPhotoChanged() {
        // Uploads outer.geoObject, the object the fragment was opened with, not the currently
        // selected one.
        outer.sheetPresenter.uploadPhoto(outer.geoObject);
        outer.actionBarPresenter.showProgress();
    }

    @Override
    public void onUploadFinished() {
        outer.actionBarPresenter.hideProgress();
    }

    @Override
    public void onUploadError(com.yandex.runtime.Error error) {

    }


}
