/*
 * Database listener whose every callback does nothing. NotesSync installs it once a snapshot load,
 * a save or an error has finished, so later database events are dropped instead of reaching the
 * observer of an operation that is already over. The owner reference is stored but never read
 * here.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.Snapshot;
import com.yandex.runtime.Error;

class NoOpDatabaseListener implements DatabaseListener {
    final NotesSync owner;

    NoOpDatabaseListener(NotesSync owner) {
        this.owner = owner;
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
        // ignore
    }

    @Override
    public void onDatabaseReset() {
        // ignore
    }

    @Override
    public void onDatabaseError(Error error) {
        // ignore
    }
}
