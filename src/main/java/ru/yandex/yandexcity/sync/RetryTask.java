/*
 * Posted after a delay, it clears the retry flag so that startSync can run another sync.
 */
package ru.yandex.yandexcity.sync;

class RetryTask implements Runnable {
	final SyncPresenter presenter;

	RetryTask(SyncPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.retryScheduled = false;
		presenter.startSync();
	}
}
