/*
 * Finishes a load once every geo object is resolved. It applies the remote items to local groups,
 * keeps them as pending, then merges and pushes local changes and schedules the next sync in 15
 * seconds. A failure only schedules the retry.
 */
package ru.yandex.yandexcity.sync;

import java.util.List;

import ru.yandex.yandexcity.auth.data.AuthManager;

class SyncSuccessHandler implements SyncCompletion {
	final List items;
	final SyncCallback callback;

	SyncSuccessHandler(SyncCallback callback, List items) {
		this.callback = callback;
		this.items = items;
	}

	@Override
	public void onSuccess() {
		if (!AuthManager.isLoggedIn(callback.presenter.activity))
			return;

		SyncUtils.applySelection(items, callback.presenter.presenter);
		callback.presenter.pendingItems = items;
		callback.presenter.loading = false;
		callback.presenter.syncPendingItems();

		callback.presenter.retryScheduled = true;
		callback.presenter.handler.postDelayed(callback.presenter.retryTask, 15 * 1000);
	}

	@Override
	public void onFailure() {
		callback.presenter.loading = false;
		callback.presenter.retryScheduled = true;
		callback.presenter.handler.postDelayed(callback.presenter.retryTask, 15 * 1000);
	}
}
