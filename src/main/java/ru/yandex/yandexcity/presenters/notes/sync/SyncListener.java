/*
 * Handles the remote snapshot fetch. Success goes on to place resolution and the merge. Failure
 * clears the syncing flag and retries 15 seconds later.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import com.yandex.runtime.Error;
import com.yandex.runtime.auth.PasswordRequiredError;

import java.util.List;

import ru.yandex.yandexcity.auth.data.AuthManager;

class SyncListener implements SyncObserver {

    final NotesPresenter presenter;

    SyncListener(NotesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List notes) {
        presenter.resolveGeoObjects(
                notes,
                new SyncStepListener(this, notes)
        );
    }

    @Override
    public void onError(Error error) {
        if (error instanceof PasswordRequiredError) {
            // A password error also logs the user out before the retry is scheduled.
            AuthManager.logout(presenter.activity);
        }
        presenter.syncing = false;
        presenter.handler.postDelayed(
                presenter.reloadTask, 15000
        );
    }
}
