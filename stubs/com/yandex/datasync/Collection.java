// Stand-in for the data-sync SDK's record collection.
package com.yandex.datasync;

public interface Collection {
    String getCollectionId();
    boolean isValid();
    RecordIterator records();
    boolean hasRecord(String recordId);
    Record record(String recordId);
    void deleteRecord(String recordId);
    Record insertRecord();
    Record insertRecord(String recordId);
}
