/*
 * The reload task; it restarts sync when the handler runs it.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

class ReloadRunnable implements Runnable {

    final NotesPresenter presenter;

    ReloadRunnable(NotesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.startSync();
    }
}
