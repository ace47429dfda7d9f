/*
 * Handles upload events for the viewer fragment: choosing a photo starts an upload and disables
 * the pager, a finished upload enables it again, and a successful one also reloads the gallery.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class PhotosPresenterListener implements PhotoUploadCallback {
    final PhotoViewerFragment owner;

    PhotosPresenterListener(PhotoViewerFragment photoGalleryFragment2) {
        owner = photoGalleryFragment2;
    }

    @Override
    public void onPhotoChanged() {
        // The upload targets the fragment's geoObject, so that field must be set before a photo is
        // chosen.
        owner.photoUploadPresenter.uploadPhoto(owner.geoObject);

        // Hide pager
        owner.disablePager();
    }

    @Override
    public void onUploadSucceeded() {
        owner.adapter.reload();

        owner.enablePager();
    }

    @Override
    public void onUploadError(com.yandex.runtime.Error error) {

    }

    @Override
    public void onUploadFinished() {
        owner.enablePager();
    }
}
