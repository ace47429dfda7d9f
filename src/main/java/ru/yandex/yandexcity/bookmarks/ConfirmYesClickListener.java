/*
 * Camera choice in the image-source dialog: it opens the picker in camera mode with the camera
 * request code. The result is then read from the temporary file in onActivityResult.
 */
package ru.yandex.yandexcity.bookmarks;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.geo.Utils2;

class ConfirmYesClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;
	final AlertDialog dialog;

	ConfirmYesClickListener(BookmarkListPanel panel, AlertDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Utils2.startImagePicker(panel.activity, true, BookmarkListPanel.CAMERA_REQUEST_CODE);
		dialog.dismiss();
	}
}
