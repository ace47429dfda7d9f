/*
 * Image button in the list editor: it opens the camera-or-gallery dialog.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

class CreateListClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	CreateListClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View arg0) {
		panel.showCreateDialog();
	}
}
