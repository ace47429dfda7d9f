/*
 * Outdated listener that ignores the notice; OutdatedHandler puts it on the snapshot before
 * syncing.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import com.yandex.datasync.OutdatedListener;

class NoOpOutdatedListener implements OutdatedListener {
    final NotesSync owner;

    NoOpOutdatedListener(NotesSync owner) {
        this.owner = owner;
    }

    @Override
    public void onOutdated() {
        // ignore
    }
}
