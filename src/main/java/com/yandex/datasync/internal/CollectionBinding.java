/*
 * Implements the datasync Collection interface with every method declared native, so record
 * lookups, iteration, inserts and deletes by record id are carried out by native code rather than
 * in Java.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.Record;
import com.yandex.datasync.RecordIterator;
import com.yandex.runtime.NativeObject;

public class CollectionBinding implements com.yandex.datasync.Collection {
    /**
     * The native handle given at construction; it is final, so a binding never switches to another
     * object.
     */
    protected final NativeObject nativeObject;

    protected CollectionBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    
    public native String getCollectionId();
    
    public native boolean isValid();
    
    public native RecordIterator records();
    
    public native boolean hasRecord(String recordId);
    
    public native Record record(String recordId);
    
    public native void deleteRecord(String recordId);
    
    public native Record insertRecord();
    
    public native Record insertRecord(String recordId);
}
