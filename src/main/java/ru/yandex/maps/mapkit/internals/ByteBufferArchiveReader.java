/*
 * Supplies ArchiveReader with the contents of a caller's ByteBuffer, reading from its current
 * position onward in native byte order.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferArchiveReader extends ArchiveReader {
    private ByteBuffer buffer = null;
    private final byte[] cache = new byte[8192];

    public ByteBufferArchiveReader(ByteBuffer buffer) {
        this.buffer = buffer;
        // Sets the order on the caller's buffer itself, matching the native order ArchiveWriter
        // uses to encode.
        this.buffer.order(ByteOrder.nativeOrder());
    }

    @Override
    protected byte[] read(int size) {
        // Any size below 8192 reuses the shared cache, which the next call overwrites. The caller
        // must therefore decode the first size bytes before reading again.
        if (size < cache.length) {
            buffer.get(cache, 0, size);
            return cache;
        } else {
            byte[] dst = new byte[size];
            buffer.get(dst);
            return dst;
        }
    }

    @Override
    protected ByteBuffer getByteBuffer() {
        return buffer;
    }
}
