// Stand-in for the data-sync SDK's snapshot: a working copy of a database.
package com.yandex.datasync;

public interface Snapshot {
    boolean isValid();
    void close();
    Collection collection(String collectionId);
    RecordIterator sync();
    void setOutdatedListener(OutdatedListener listener);
}
