/*
 * Gallery choice in the image-source dialog: it opens the picker in gallery mode with the gallery
 * request code, so the result is read through getImagePath. It then dismisses the dialog.
 */
package ru.yandex.yandexcity.bookmarks;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.geo.Utils2;

class ConfirmNoClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;
	final AlertDialog dialog;

	ConfirmNoClickListener(BookmarkListPanel panel, AlertDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Utils2.startImagePicker(panel.activity, false, BookmarkListPanel.GALLERY_REQUEST_CODE);
		dialog.dismiss();
	}
}
