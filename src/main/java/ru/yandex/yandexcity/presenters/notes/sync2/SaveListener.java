/*
 * Database listener for one saveNotes sync. When the sync finishes it detaches itself and reports
 * the list it was given as the result. On error it detaches and reports the error.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.OutdatedError;
import com.yandex.datasync.Snapshot;
import com.yandex.runtime.Error;

import java.util.List;

import ru.yandex.yandexcity.presenters.notes.sync.SyncObserver;

class SaveListener implements DatabaseListener {
    final NotesSync owner;
    final SyncObserver callback;
    final List notes;

    SaveListener(NotesSync owner, SyncObserver callback, List notes) {
        this.owner = owner;
        this.callback = callback;
        this.notes = notes;
    }

    @Override
    public void onDatabaseInfo(DatabaseInfo info) {
        // ignore
    }

    @Override
    public void onDatabaseSnapshot(Snapshot snapshot) {
        // ignore
    }

    @Override
    public void onDatabaseSyncStarted() {
        // ignore
    }

    @Override
    public void onDatabaseSyncFinished() {
        owner.database.setListener(owner.emptyDatabaseListener);
        callback.onSuccess(notes);
    }

    @Override
    public void onDatabaseReset() {
        // ignore
    }

    @Override
    public void onDatabaseError(Error error) {
        // Closing the snapshot clears NotesSync.snapshot, so the next startSync opens a fresh
        // snapshot instead of only requesting a sync.
        if (error instanceof OutdatedError) {
            owner.closeSnapshot();
        }
        owner.database.setListener(owner.emptyDatabaseListener);
        callback.onError(error);
    }
}
