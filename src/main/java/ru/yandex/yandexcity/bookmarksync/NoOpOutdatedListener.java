/*
 * Outdated listener that does nothing, set on the snapshot once the outdated pass has started.
 */
package ru.yandex.yandexcity.bookmarksync;

import com.yandex.datasync.OutdatedListener;

class NoOpOutdatedListener  implements OutdatedListener {
    final BookmarkSync sync;

    NoOpOutdatedListener(BookmarkSync bookmarkSync) {
        sync = bookmarkSync;
    }

    @Override
    public void onOutdated() {

    }
}
