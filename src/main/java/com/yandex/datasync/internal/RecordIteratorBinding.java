/*
 * Native RecordIterator with just two operations, hasNext and next, so a caller checks hasNext
 * before each call to next.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.Record;
import com.yandex.runtime.NativeObject;

public class RecordIteratorBinding implements com.yandex.datasync.RecordIterator {
    protected final NativeObject nativeObject;

    protected RecordIteratorBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    
    public native boolean hasNext();
    
    public native Record next();
}
