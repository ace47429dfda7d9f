/*
 * Runs on the main thread after a successful sign-in. It redraws the card for the new login's
 * note, then replays the original tap.
 */
package ru.yandex.yandexcity.gui.notes;

class RefreshRunnable implements Runnable {
    final LoginCallback loginCallback;

    RefreshRunnable(LoginCallback callback) {
        loginCallback = callback;
    }

    @Override
    public void run() {
        loginCallback.clickListener.cardView.updateView();
        loginCallback.clickListener.onClick(loginCallback.view);
    }
}
