/*
 * Click handler for the camera button that opens the upload presenter's chooser dialog;
 * onCreateView creates the presenter before this handler can run.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class UploadClickListener implements View.OnClickListener {

	final PhotoGalleryFragment fragment;

	UploadClickListener(PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.presenter.showChooserDialog();
	}
}
