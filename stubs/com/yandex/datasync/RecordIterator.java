// Stand-in for the data-sync SDK's record iterator.
package com.yandex.datasync;

public interface RecordIterator {
    boolean hasNext();
    Record next();
}
