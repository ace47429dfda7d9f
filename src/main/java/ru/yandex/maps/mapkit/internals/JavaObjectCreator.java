/*
 * Static factory methods that build Java values from data handed over from native code. Points are
 * built directly from their primitives. Bitmaps are built from raw interleaved pixel bytes.
 * Strings, structs and lists are read from a serialized ByteBuffer through
 * ByteBufferArchiveReader.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.maps.mapkit.geometry.GeoPoint;

public final class JavaObjectCreator {
    public static GeoPoint createGeoPoint(double latitude, double longitude) {
        return new GeoPoint(latitude, longitude);
    }

    public static Point createPoint(int x, int y) {
        return new Point(x, y);
    }

    public static PointF createPointF(float x, float y) {
        return new PointF(x, y);
    }

    /**
     * Reads exactly size bytes from the buffer's current position and advances it. bpp must give
     * 1, 3 or 4 bytes per pixel, and those bytes are taken in R, G, B, A order.
     */
    public static Bitmap createBitmap(ByteBuffer byteBuffer, int size, int width, int height, int bpp) {
        byte[] dataBytes = new byte[size];
        byteBuffer.get(dataBytes);

        int channels = bpp >> 3;
        if (channels != 1 && channels != 3 && channels != 4) {
            throw new RuntimeException(String.format("unexpected image format! [bpp = %d]", bpp));
        }

        // Pixel count is size / channels, so 12 bytes at 24 bpp (3 channels) gives 4 pixels; the
        // count should equal width * height for createBitmap to accept the array.
        int[] pixels = new int[size / channels];
        for(int i = 0, n = 0; i < pixels.length; ++i) {
            byte r = dataBytes[n++];
            // With one channel the single byte is copied into red, green and blue, which makes a
            // grey pixel.
            byte g = (channels == 1) ? r : dataBytes[n++];
            byte b = (channels == 1) ? r : dataBytes[n++];
            // Inputs with fewer than four channels get full opacity, so 3-channel bytes 0x10,
            // 0x20, 0x30 become the ARGB int 0xFF102030.
            byte a = (channels < 4) ? (byte)0xFF : dataBytes[n++];
            // Each byte is masked with 0xFF before shifting so that values of 0x80 and above are
            // not sign-extended into the higher channels.
            pixels[i] = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static ArrayList createArrayString(ByteBuffer byteBuffer) {
        ByteBufferArchiveReader reader = new ByteBufferArchiveReader(byteBuffer);

        return reader.addListString(null);
    }

    /**
     * The value is used as an index into the enum's declared constants, so it must equal the
     * constant's ordinal; an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public static Enum createJavaEnum(Class jEnumClass, int value) {
        Enum[] enums = (Enum[]) jEnumClass.getEnumConstants();

        return enums[value];
    }

    public static Serializable createJavaObject(Class clazz, ByteBuffer buffer) {
        ByteBufferArchiveReader reader = new ByteBufferArchiveReader(buffer);

        return reader.addStruct(null, clazz);
    }

    public static ArrayList createArrayJavaObject(Class clazz, ByteBuffer byteBuffer) {
        ByteBufferArchiveReader reader = new ByteBufferArchiveReader(byteBuffer);
        return reader.addList(null, clazz);
    }


    /**
     * Copies the bytes from the source's position up to its limit into a new heap buffer sized to
     * the source's capacity. This moves the source's position to its limit. The flip leaves the
     * copy readable from zero up to the number of bytes copied.
     */
    public static ByteBuffer cloneByteBuffer(ByteBuffer byteBuffer) {
        ByteBuffer result = ByteBuffer.allocate(byteBuffer.capacity());
        result.put(byteBuffer);
        ((Buffer) result).flip();

        return result;
    }
}
