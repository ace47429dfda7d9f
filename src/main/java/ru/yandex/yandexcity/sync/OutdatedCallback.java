/*
 * Listener passed when merged bookmarks are pushed: it ignores loaded results and starts a new
 * sync only when the push fails with an OutdatedError.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.datasync.OutdatedError;
import com.yandex.runtime.Error;

import java.util.List;

class OutdatedCallback implements SyncResultListener {
	final SyncPresenter presenter;

	OutdatedCallback(SyncPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoaded(List items) {
	}

	@Override
	public void onError(Error error) {
		if (error instanceof OutdatedError)
			presenter.startSync();
	}
}
