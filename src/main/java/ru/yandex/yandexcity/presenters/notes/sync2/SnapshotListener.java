/*
 * Database listener for startSync. It stores the opened snapshot and requests a sync. When that
 * sync finishes it detaches itself and arms outdated handling twice, by a listener on the snapshot
 * and by the delayed runnable, and both lead to the same OutdatedHandler. An error detaches it and
 * goes to the observer.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.Snapshot;
import com.yandex.runtime.Error;

import ru.yandex.yandexcity.presenters.notes.sync.SyncObserver;

class SnapshotListener implements DatabaseListener {
    final NotesSync owner;
    final SyncObserver callback;

    SnapshotListener(NotesSync owner, SyncObserver callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDatabaseInfo(DatabaseInfo info) {
        // ignore
    }

    @Override
    public void onDatabaseSnapshot(Snapshot snapshot) {
        // Stored before the sync request so that onDatabaseSyncFinished and saveNotes find it.
        owner.snapshot = snapshot;
        owner.database.requestSync();
    }

    @Override
    public void onDatabaseSyncStarted() {
        // ignore
    }

    @Override
    public void onDatabaseSyncFinished() {
        owner.database.setListener(owner.emptyDatabaseListener);
        owner.outdatedListener = new OutdatedHandler(this);
        if (owner.snapshot != null) {
            owner.snapshot.setOutdatedListener(owner.outdatedListener);
            // runs the outdated handler after one second
            owner.handler.postDelayed(owner.outdatedRunnable, 1000);
        }
    }

    @Override
    public void onDatabaseReset() {
        // ignore
    }

    @Override
    public void onDatabaseError(Error error) {
        owner.database.setListener(owner.emptyDatabaseListener);
        callback.onError(error);
    }
}
