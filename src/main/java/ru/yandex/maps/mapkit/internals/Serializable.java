/*
 * Base class that lets archive-serializable structs travel through Android parcels. Subclasses
 * implement serialize, and writeToParcel runs it on a byte buffer writer. It stores the result as
 * a length followed by the bytes, which Serializable$Creator reads back.
 */
package ru.yandex.maps.mapkit.internals;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public abstract class Serializable implements Parcelable
{
    public abstract void serialize(Archive archive);

    public final int describeContents()
    {
        return 0;
    }

    // Writes the serialized struct as a length-prefixed byte array
    public final void writeToParcel (Parcel dest, int flags)
    {
        ByteBufferArchiveWriter writer = new ByteBufferArchiveWriter(false);
        serialize(writer);

        ByteBuffer buffer = writer.getBuffer();
        byte []bytes = buffer.array();

        // The length is written separately because Serializable$Creator allocates its array from
        // this int before reading the bytes.
        dest.writeInt(bytes.length);
        dest.writeByteArray(bytes);
    }

    public static final Parcelable.Creator CREATOR = null;
}
