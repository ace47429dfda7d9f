/*
 * Runs when the snapshot is outdated, through the datasync notice or through the delayed runnable.
 * It cancels the pending runnable and swaps in the no-op listener so the handling happens once,
 * then syncs the snapshot and reports its notes to the startSync observer.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import com.yandex.datasync.OutdatedListener;

class OutdatedHandler implements OutdatedListener {
    final SnapshotListener listener;

    OutdatedHandler(SnapshotListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOutdated() {
        listener.owner.handler.removeCallbacks(listener.owner.outdatedRunnable);
        if (listener.owner.snapshot != null) {
            listener.owner.snapshot.setOutdatedListener(listener.owner.emptyOutdatedListener);
            listener.owner.snapshot.sync();
            listener.callback.onSuccess(NotesSync.readNotes(
                    listener.owner.snapshot.collection("notes"))
            );
        }
    }
}
