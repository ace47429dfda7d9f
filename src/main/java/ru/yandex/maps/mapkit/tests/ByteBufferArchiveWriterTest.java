/*
 * Checks that ByteBufferArchiveWriter grows past its initial capacity without losing bytes already
 * written.
 */
package ru.yandex.maps.mapkit.tests;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import junit.framework.TestCase;

import ru.yandex.maps.mapkit.internals.ByteBufferArchiveWriter;

public class ByteBufferArchiveWriterTest extends TestCase {
    /**
     * Compares the bytes written so far with the expected values, each masked to its low 8 bits.
     */
    private static void assertBuffer(final ByteBuffer buf,
            final int ... args) {
        final byte[] data = new byte[buf.position()];
        ((Buffer) buf).position(0);
        buf.get(data);
        assertEquals(args.length, data.length);
        for (int i = 0; i < data.length; ++i) {
            assertEquals((byte)(args[i] & 0xFF), data[i]);
        }
    }

    public void testWriteOverCapacity() {
        // Capacity 4 holds one int; the second add needs 8 bytes, so the buffer must grow and keep
        // the first int.
        final ByteBufferArchiveWriter ar =
                new ByteBufferArchiveWriter(4 /* initialCapacity */, false);
        ar.add(1);
        ar.add(2);
        assertBuffer(ar.getBuffer(),
                1, 0, 0, 0,
                2, 0, 0, 0);
    }
}
