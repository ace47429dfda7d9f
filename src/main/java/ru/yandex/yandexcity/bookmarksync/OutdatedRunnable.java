/*
 * Runs BookmarkSync's current outdatedListener from the handler, reading the field when it runs
 * rather than when it is constructed.
 */
package ru.yandex.yandexcity.bookmarksync;

class OutdatedRunnable implements Runnable {
    final BookmarkSync bookmarkSync;

    OutdatedRunnable(BookmarkSync bookmarkSync) {
        this.bookmarkSync = bookmarkSync;
    }

    @Override
    public void run() {
        bookmarkSync.outdatedListener.onOutdated();
    }
}
