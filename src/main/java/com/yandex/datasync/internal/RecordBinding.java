/*
 * Implements the datasync Record with native methods: identity queries for collection id, record
 * id and deleted flag, field presence and type, typed setters and getters, null and empty-list
 * setters, field deletion and list access. Every member except the constructor is native; setters
 * are declared to return Record, while getters return plain Java values or a List.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.AbsoluteTimestamp;
import com.yandex.datasync.List;
import com.yandex.datasync.Record;
import com.yandex.datasync.ValueType;
import com.yandex.runtime.NativeObject;

public class RecordBinding implements com.yandex.datasync.Record {
    protected final NativeObject nativeObject;

    protected RecordBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    
    public native boolean isValid();
    
    public native String collectionId();
    
    public native String recordId();
    
    public native boolean deleted();
    
    public native boolean hasField(String fieldName);
    
    /**
     * Returns the stored field's ValueType, which is how a caller learns which fieldAs* getter
     * matches a field before reading it.
     */
    public native ValueType type(String fieldName);
    
    public native Record setField(String fieldName, String value);
    
    /**
     * Overloads are chosen by the static argument type: setField(name, 5) picks the long version
     * and setField(name, 5.0) picks the double one.
     */
    public native Record setField(String fieldName, long value);
    
    public native Record setField(String fieldName, double value);
    
    public native Record setField(String fieldName, byte[] value);
    
    public native Record setField(String fieldName, boolean value);
    
    public native Record setField(String fieldName, AbsoluteTimestamp value);
    
    public native String fieldAsString(String fieldName);
    
    public native long fieldAsInteger(String fieldName);
    
    public native double fieldAsDouble(String fieldName);
    
    public native byte[] fieldAsBinary(String fieldName);
    
    public native boolean fieldAsBool(String fieldName);
    
    public native AbsoluteTimestamp fieldAsTimestamp(String fieldName);
    
    public native Record setNull(String fieldName);
    
    public native Record deleteField(String fieldName);
    
    public native List fieldAsList(String fieldName);
    
    public native Record setEmptyList(String fieldName);
}
