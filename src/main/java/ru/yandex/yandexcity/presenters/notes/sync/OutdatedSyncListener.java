/*
 * Handles push results: success is ignored, and an outdated-snapshot error starts a fresh sync.
 * Other errors are dropped.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import com.yandex.datasync.OutdatedError;
import com.yandex.runtime.Error;

import java.util.List;

class OutdatedSyncListener implements SyncObserver {

    final NotesPresenter presenter;

    OutdatedSyncListener(NotesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List list) {
    }

    @Override
    public void onError(Error error) {
        if (error instanceof OutdatedError) {
            presenter.startSync();
        }
    }
}
