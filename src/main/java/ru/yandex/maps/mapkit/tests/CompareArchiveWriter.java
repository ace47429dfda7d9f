/*
 * Checks that the bytes being serialized match a given buffer byte for byte. The constructor
 * rewinds the buffer, and each write consumes the next span of equal length, throwing a hex diff
 * at the first mismatch. checkIsFinished must then be called to confirm that nothing was left
 * unread.
 */
package ru.yandex.maps.mapkit.tests;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.internals.ArchiveWriter;

public class CompareArchiveWriter extends ArchiveWriter
{
    /**
     * Read cursor that advances as writes consume it; write and checkIsFinished share it.
     */
    private ByteBuffer actual;

    public CompareArchiveWriter(ByteBuffer actual, Class type) {
        this.actual = actual;
        ((Buffer) this.actual).position(0);
    }

    private static String formatDiff(byte[] expected, byte[] actual, int firstDiff) {
        String expectedStr = "";
        String actualStr = "";
        
        int count = expected.length;
        int startFrom = 0;
        // Arrays of up to 12 bytes are shown whole. Longer ones show at most 3 bytes starting at
        // the first difference; for example, length 20 with firstDiff 5 shows "...", then bytes 5
        // to 7, then " ...".
        if (expected.length > 12) {
            startFrom = firstDiff;
            count = Math.min(3, expected.length - startFrom);
        }

        if (startFrom > 0) {
            expectedStr = "...";
            actualStr = "...";
        }

        for (int i = 0; i < count; ++i) {
            if (expectedStr.length() > 0) {
                expectedStr += " ";
            }
            if (actualStr.length() > 0) {
                actualStr += " ";
            }
            expectedStr += String.format("%02x", expected[startFrom + i]);
            actualStr += String.format("%02x", actual[startFrom + i]);
        }

        if (startFrom + count < expected.length) {
            expectedStr += " ...";
            actualStr += " ...";
        }

        return expectedStr + " != " + actualStr;
    }

    @Override
    protected void write(byte[] array) {
        byte[] actualArray = new byte[array.length];
        // ByteBuffer.get throws BufferUnderflowException if fewer than array.length bytes remain,
        // so writing more than the buffer holds fails here.
        actual.get(actualArray);
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != actualArray[i]) {
                throw new RuntimeException(formatDiff(array, actualArray, i));
            }
        }
    }

    public void checkIsFinished() {
        // The check is against capacity rather than limit, so every byte up to the buffer's
        // capacity must have been consumed.
        if (actual.position() != actual.capacity()) {
            throw new RuntimeException(String.format("Unsed data: %d/%d", actual.position(), actual.capacity()));
        }
    }
}
