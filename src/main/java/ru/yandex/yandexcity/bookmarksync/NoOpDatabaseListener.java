/*
 * Database listener that ignores every event; BookmarkSync installs it once a sync listener has
 * reported, so later events reach no callback.
 */
package ru.yandex.yandexcity.bookmarksync;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.Snapshot;

class NoOpDatabaseListener implements DatabaseListener {
    /**
     * Stored but not read by any method here.
     */
    final BookmarkSync sync;

    NoOpDatabaseListener(BookmarkSync bookmarkSync) {
        sync = bookmarkSync;
    }

    @Override
    public void onDatabaseInfo(DatabaseInfo databaseInfo) {

    }

    @Override
    public void onDatabaseSnapshot(Snapshot snapshot) {

    }

    @Override
    public void onDatabaseSyncStarted() {

    }

    @Override
    public void onDatabaseSyncFinished() {

    }

    @Override
    public void onDatabaseReset() {

    }

    @Override
    public void onDatabaseError(com.yandex.runtime.Error error) {

    }
}
