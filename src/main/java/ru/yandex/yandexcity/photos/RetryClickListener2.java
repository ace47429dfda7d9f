/*
 * Click handler for the gallery button; it calls reloadPhotos, which opens the upload chooser
 * dialog.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

	final PhotoGalleryFragment fragment;
	
	RetryClickListener2(PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reloadPhotos();
	}
}
