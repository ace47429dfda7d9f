/*
 * Exposes a native list value through the datasync List interface: typed reads by index through
 * type and the as* readers, and edits through append, set, insert, deleteItem and move. Every
 * member besides the constructor is native, and each edit is declared to return a List.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.AbsoluteTimestamp;
import com.yandex.datasync.List;
import com.yandex.datasync.ValueType;
import com.yandex.runtime.NativeObject;

public class ListBinding implements com.yandex.datasync.List {
    protected final NativeObject nativeObject;

    protected ListBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    
    public native boolean isValid();
    
    public native int size();
    
    /**
     * Reports the ValueType of the element at index; each as* reader returns a single Java type,
     * so this tells a caller which reader fits that element.
     */
    public native ValueType type(int index);
    
    public native String asString(int index);

    public native long asInteger(int index);

    public native double asDouble(int index);

    public native byte[] asBinary(int index);

    public native boolean asBool(int index);

    public native AbsoluteTimestamp asTimestamp(int index);

    public native List append(String value);

    /**
     * The long and double overloads are separate, so Java resolves append(5) to the long version
     * and append(5.0) to the double one; the same holds for set and insert.
     */
    public native List append(long value);

    public native List append(double value);

    public native List append(byte[] value);

    public native List append(boolean value);

    public native List append(AbsoluteTimestamp value);

    public native List appendNull();

    public native List set(int index, String value);

    public native List set(int index, long value);

    public native List set(int index, double value);

    public native List set(int index, byte[] value);

    public native List set(int index, boolean value);

    public native List set(int index, AbsoluteTimestamp value);

    public native List setNull(int index);

    public native List insert(int index, String value);

    public native List insert(int index, long value);

    public native List insert(int index, double value);

    public native List insert(int index, byte[] value);

    public native List insert(int index, boolean value);

    public native List insert(int index, AbsoluteTimestamp value);

    public native List insertNull(int index);

    public native List deleteItem(int index);

    public native List move(int from, int to);
}
