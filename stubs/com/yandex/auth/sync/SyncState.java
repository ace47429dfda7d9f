// Stands in for the account library's process-wide sync state.
package com.yandex.auth.sync;

public final class SyncState {
    private static final SyncState instance = new SyncState();
    public volatile boolean bootInProgress;

    public static SyncState getInstance() {
        return instance;
    }
}
