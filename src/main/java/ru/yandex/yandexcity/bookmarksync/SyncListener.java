/*
 * Drives start: it stores the snapshot the database opens and requests a sync. After the sync
 * finishes, it hands reporting over to an OutdatedSyncListener, which is set on the snapshot and
 * also scheduled through outdatedTask one second later. Errors go straight to the callback.
 */
package ru.yandex.yandexcity.bookmarksync;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.Snapshot;

import ru.yandex.yandexcity.sync.SyncResultListener;

class SyncListener implements DatabaseListener {
    final BookmarkSync bookmarkSync;
    final SyncResultListener callback;

    SyncListener(BookmarkSync bookmarkSync,
                 SyncResultListener syncResultListener) {
        this.bookmarkSync = bookmarkSync;
        this.callback = syncResultListener;
    }


    @Override
    public void onDatabaseInfo(DatabaseInfo databaseInfo) {
    }

    @Override
    public void onDatabaseSnapshot(Snapshot snapshot) {
        bookmarkSync.snapshot = snapshot;
        bookmarkSync.database.requestSync();
    }

    @Override
    public void onDatabaseSyncStarted() {

    }

    @Override
    public void onDatabaseSyncFinished() {
        // Further database events are ignored, so onLoaded now comes only from the outdated pass.
        bookmarkSync.database.setListener(bookmarkSync.noOpDatabaseListener);

        bookmarkSync.outdatedListener = new OutdatedSyncListener(this);
        if (bookmarkSync.snapshot != null) {
            bookmarkSync.snapshot.setOutdatedListener(bookmarkSync.outdatedListener);
            // The 1000 ms timer runs the pass even if the snapshot never reports outdated.
            bookmarkSync.handler.postDelayed(bookmarkSync.outdatedTask, 1000);
        }
    }

    @Override
    public void onDatabaseReset() {
    }

    @Override
    public void onDatabaseError(com.yandex.runtime.Error error) {
        bookmarkSync.database.setListener(bookmarkSync.noOpDatabaseListener);
        callback.onError(error);
    }
}
