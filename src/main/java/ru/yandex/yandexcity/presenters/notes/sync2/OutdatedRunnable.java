/*
 * SnapshotListener posts it with a delay; it calls whichever outdated listener NotesSync holds at
 * that moment.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

class OutdatedRunnable implements Runnable {
    final NotesSync owner;

    OutdatedRunnable(NotesSync owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outdatedListener.onOutdated();
    }
}
