/*
 * Finishes a sync pass once every place is resolved, or schedules a retry when resolution fails.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import java.util.List;

class SyncStepListener implements SyncCallbacks {

    final SyncListener sync;
    final List list;

    SyncStepListener(SyncListener sync, List list) {
        this.sync = sync;
        this.list = list;
    }

    @Override
    public void onSynced() {
        // Remote notes go into storage first. The list then becomes presenter.notes, so
        // mergeAndPush can compare it with storage and push local differences. syncing is cleared
        // before the push.
        NoteMerger.mergeNotes(
                list,
                sync.presenter.storage,
                sync.presenter.login
        );
        sync.presenter.notes = list;
        sync.presenter.syncing = false;
        sync.presenter.mergeAndPush();
        sync.presenter.handler.postDelayed(
                sync.presenter.reloadTask,
                15000
        );
    }

    @Override
    public void onFailed() {
        sync.presenter.syncing = false;
        // A failed pass retries after 15 seconds, the same delay as a successful one.
        sync.presenter.handler.postDelayed(
                sync.presenter.reloadTask,
                15000
        );
    }
}
