/*
 * Forwards bookmark data changes to the presenter, so local edits are merged into the last loaded
 * remote items.
 */
package ru.yandex.yandexcity.sync;

import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;

class SyncListener implements DataChangeListener {
	final SyncPresenter presenter;

	SyncListener(SyncPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDataChanged() {
		presenter.syncPendingItems();
	}
}
