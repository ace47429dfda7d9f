// Stand-in for the data-sync SDK's snapshot outdated listener.
package com.yandex.datasync;

public interface OutdatedListener {
    void onOutdated();
}
