/*
 * Routes upload events into PhotoGalleryFragment. A changed photo starts an upload for the
 * fragment's geo object and replaces the grid with a blurred preview. A successful upload reloads
 * the photo list and shows the grid again, and a finished upload shows the grid without reloading.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class PhotoFragmentCallback implements PhotoUploadCallback {
	
	final PhotoGalleryFragment fragment;
	
	PhotoFragmentCallback(PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are ignored here, so the preview stays until onUploadSucceeded or onUploadFinished.
	 */
	@Override
	public void onUploadError(com.yandex.runtime.Error error) {
	}

	@Override
	public void onUploadSucceeded() {
		fragment.adapter.reload();
		fragment.showList();
	}

	@Override
	public void onUploadFinished() {
		fragment.showList();
	}

	@Override
	public void onPhotoChanged() {
		fragment.presenter.uploadPhoto(fragment.geoObject);
		fragment.showPreview();
	}
}
