/*
 * Create button in the list editor: it opens the camera-or-gallery dialog, like
 * CreateListClickListener.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

class OpenCreateDialogClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	OpenCreateDialogClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.showCreateDialog();
	}
}
