/*
 * Runs after the first sync, triggered either by the snapshot's outdated notification or by
 * outdatedTask a second later. It cancels the other trigger and records the uri of each bookmark
 * record. It then syncs the snapshot and passes the records that vanished, together with the
 * current collection, to buildBookmarks. The result goes to the callback given to start.
 */
package ru.yandex.yandexcity.bookmarksync;

import com.yandex.datasync.OutdatedListener;
import com.yandex.datasync.Record;
import com.yandex.datasync.RecordIterator;

import java.util.HashMap;

class OutdatedSyncListener implements OutdatedListener {
    final SyncListener listener;

    OutdatedSyncListener(SyncListener syncListener) {
        listener = syncListener;
    }

    @Override
    public void onOutdated() {
        // Removing the pending task keeps the timer from running this pass again after a snapshot
        // notification.
        listener.bookmarkSync.handler.removeCallbacks(
                listener.bookmarkSync.outdatedTask);
        // If close has cleared the snapshot, no callback is made.
        if (listener.bookmarkSync.snapshot != null) {
            // Installing the no-op listener here means later outdated notifications do not repeat
            // this pass.
            listener.bookmarkSync.snapshot.setOutdatedListener(
                    listener.bookmarkSync.noOpOutdatedListener);
            HashMap<String, String> local = new HashMap<>();
            final RecordIterator it = listener.bookmarkSync.snapshot
                    .collection("bookmarks").records();
            while (it.hasNext()) {
                Record record = it.next();
                if (record.hasField("uri")) {
                    local.put(record.recordId(),
                            record.fieldAsString("uri"));
                }
            }
            listener.bookmarkSync.snapshot.sync();
            // Keep only the records that are gone after the sync
            RecordIterator iterator = listener.bookmarkSync.snapshot
                    .collection("bookmarks").records();
            while (iterator.hasNext()) {
                Record r = iterator.next();
                local.remove(r.recordId());
            }
            listener.callback.onLoaded(BookmarkSync.buildBookmarks(
                    local, listener.bookmarkSync.snapshot
                            .collection("bookmarks")));
        }
    }
}
