/*
 * New-list button inside the add-to-list dialog: it opens an empty editor with the add-dialog
 * slide listener. That listener hides the dialog while the editor is up and reloads it when the
 * editor is left.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class OpenCreateListClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;

	OpenCreateListClickListener(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.showEditor(null, panel.addPanelListener);

		Analytics.INSTANCE.logEvent("add-place-to-list-view.open-add-list-view");
	}
}
