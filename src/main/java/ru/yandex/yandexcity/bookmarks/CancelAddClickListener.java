/*
 * Cancel button of the add-to-list dialog: it dismisses the dialog and logs the cancel event, the
 * same way AddDialogCancelListener does.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class CancelAddClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	CancelAddClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.dismissAddDialog();
		Analytics.INSTANCE.logEvent("add-place-to-list-view.cancel-add-to-list");
	}
}
