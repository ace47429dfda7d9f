/*
 * Runs when a locate request gets no update within the delay: it cancels the pending timeout,
 * shows the error state and clears timeoutTask.
 */
package ru.yandex.yandexcity.presenters.placemarks;

class ErrorTimeoutRunnable implements Runnable {
	final MapPresenter2 presenter;

	ErrorTimeoutRunnable(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void run() {
		presenter.progressButton.removeCallbacks(presenter.timeoutTask);
		presenter.progressButton.setState(LoadingState.ERROR, false);
		presenter.timeoutTask = null;
	}
}
