/*
 * Collects ArchiveWriter output in a single growable ByteBuffer, heap or direct as chosen at
 * construction, and exposes it through getBuffer. The buffer's position always marks the end of
 * the written data.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferArchiveWriter extends ArchiveWriter {
    private ByteBuffer buffer;
    private final boolean direct;

    private static ByteBuffer allocate(int capacity, boolean direct) {
        return direct ? ByteBuffer.allocateDirect(capacity) : ByteBuffer.allocate(capacity);
    }

    private void ensureCapacity(int capacity) {
        if (buffer.capacity() < capacity) {
            // Grow by half of the current capacity, or to the requested size if that is larger
            int newCapacity = buffer.capacity() + buffer.capacity() / 2;
            // For example, with capacity 4096 and position 4090, writing 10 bytes asks for 4100.
            // 4096 + 2048 = 6144 covers that, so 6144 is allocated.
            newCapacity = newCapacity >= capacity ? newCapacity : capacity;
            ByteBuffer newBuffer = allocate(newCapacity, direct);
            int index = buffer.position();
            ((Buffer)buffer).position(0);
            // The position is reset to 0 so that put copies from the start up to the limit, which
            // stays at the old capacity because the buffer is never flipped. Restoring the old
            // position makes later writes append after the existing data.
            newBuffer.put(buffer);
            ((Buffer)newBuffer).position(index);
            buffer = newBuffer;
        }
    }

    @Override
    protected void write(byte[] data) {
        ensureCapacity(buffer.position() + data.length);
        buffer.put(data);
    }

    public ByteBufferArchiveWriter(boolean direct) {
        this.direct = direct;
        this.buffer = allocate(4096, this.direct);
    }

    public ByteBufferArchiveWriter(int initialCapacity, boolean direct) {
        this.direct = direct;
        this.buffer = allocate(initialCapacity, this.direct);
    }

    /**
     * Growth replaces the buffer, so a reference taken earlier may no longer receive writes. Its
     * position is the byte count written, and it is not flipped.
     */
    public final ByteBuffer getBuffer() {
        return buffer;
    }
}
