/*
 * Remove-image button in the list editor: it drops the picked image and hides its container, so
 * saving stores no bitmap.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

class ClearImageClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	ClearImageClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View arg0) {
		panel.hasImage = false;
		panel.imageView.setImageDrawable(null);
		panel.imageContainer.setVisibility(View.GONE);
	}
}
