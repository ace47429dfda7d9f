/*
 * Closes the add-to-list dialog when the user cancels it, such as with the back key, and logs the
 * same event that the Cancel button logs.
 */
package ru.yandex.yandexcity.bookmarks;

import android.content.DialogInterface;

import ru.yandex.yandexcity.analytics.Analytics;

class AddDialogCancelListener implements DialogInterface.OnCancelListener {
	final BookmarkListPanel panel;

	AddDialogCancelListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		panel.dismissAddDialog();
		Analytics.INSTANCE.logEvent("add-place-to-list-view.cancel-add-to-list");
	}
}
