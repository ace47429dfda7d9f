/*
 * Handles the outcome of starting a BookmarkSync. Loaded items go on to geo-object resolution,
 * which ends in SyncSuccessHandler. An error ends loading and schedules a retry after 15 seconds,
 * logging out first if a password is required.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.runtime.Error;
import com.yandex.runtime.auth.PasswordRequiredError;

import java.util.List;

import ru.yandex.yandexcity.auth.data.AuthManager;

class SyncCallback implements SyncResultListener {
	final SyncPresenter presenter;

	SyncCallback(SyncPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoaded(List items) {
		presenter.resolveGeoObjects(items, new SyncSuccessHandler(this, items));
	}

	@Override
	public void onError(Error error) {
		if (error instanceof PasswordRequiredError)
			AuthManager.logout(presenter.activity);

		presenter.loading = false;
		presenter.retryScheduled = true;
		presenter.handler.postDelayed(presenter.retryTask, 15000);
	}
}
