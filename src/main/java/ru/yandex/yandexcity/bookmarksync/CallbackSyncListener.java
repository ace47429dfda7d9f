/*
 * Reports the result of one syncBookmarks call. When the sync finishes or fails, it first installs
 * the no-op listener to stop further database events. It then passes the same bookmark list it was
 * given, already carrying the record ids saveBookmarks wrote, to onLoaded, or passes the error to
 * onError. Only the finish and error events are handled.
 */
package ru.yandex.yandexcity.bookmarksync;

import com.yandex.datasync.DatabaseInfo;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.OutdatedError;
import com.yandex.datasync.Snapshot;

import java.util.List;

import ru.yandex.yandexcity.sync.SyncResultListener;

class CallbackSyncListener implements DatabaseListener {
    final BookmarkSync sync;
    final SyncResultListener callback;
    final List bookmarks;

    CallbackSyncListener(BookmarkSync bookmarkSync, SyncResultListener syncResultListener, List syncBookmarks) {
        sync = bookmarkSync;
        callback = syncResultListener;
        bookmarks = syncBookmarks;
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
        sync.database.setListener(sync.noOpDatabaseListener);
        callback.onLoaded(bookmarks);
    }

    @Override
    public void onDatabaseReset() {

    }

    @Override
    public void onDatabaseError(com.yandex.runtime.Error error) {
        if (error instanceof OutdatedError) {
            // An outdated error drops the snapshot, so the next start opens a new one.
            sync.close();
        }
        sync.database.setListener(sync.noOpDatabaseListener);
        callback.onError(error);
    }
}
