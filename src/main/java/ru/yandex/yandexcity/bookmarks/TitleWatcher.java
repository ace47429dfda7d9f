/*
 * Text watcher that keeps the panel's save button in step with the title field. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package ru.yandex.yandexcity.bookmarks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * A list can be saved only with a title.
 */
class TitleWatcher implements TextWatcher {
	final BookmarkListPanel panel;

	TitleWatcher(BookmarkListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming first means a title of only spaces, such as "   ", counts as empty and disables
		// the button.
		panel.saveButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
