// Stand-in for the data-sync SDK's database listener.
package com.yandex.datasync;

public interface DatabaseListener {
    void onDatabaseInfo(DatabaseInfo info);
    void onDatabaseSnapshot(Snapshot snapshot);
    void onDatabaseSyncStarted();
    void onDatabaseSyncFinished();
    void onDatabaseReset();
    void onDatabaseError(com.yandex.runtime.Error error);
}
