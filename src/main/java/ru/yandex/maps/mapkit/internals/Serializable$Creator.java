/*
 * Rebuilds Serializable objects from a Parcel for one fixed class. It reads a length, then that
 * many bytes, and decodes them with an archive reader into an instance of the stored class. Arrays
 * are created reflectively with that class as the element type.
 */
package ru.yandex.maps.mapkit.internals;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public final class Serializable$Creator implements Parcelable.Creator {
    public Serializable$Creator(Class clazz) {
        this.clazz = clazz;
    }

    // Reads back the length-prefixed byte array written by Serializable.writeToParcel
    public Serializable createFromParcel(Parcel source) {
        int capacity = source.readInt();
        // The array is sized from the length prefix because Parcel.readByteArray requires the
        // supplied array length to match the stored one.
        byte []bytes = new byte[capacity];
        source.readByteArray(bytes);
        ByteBufferArchiveReader reader = new ByteBufferArchiveReader(ByteBuffer.wrap(bytes));
        return reader.addStruct(null, clazz);
    }

    public Serializable [] newArray(int size) {
        return (Serializable [])Array.newInstance(clazz, size);
    }

    private final Class clazz;
}
