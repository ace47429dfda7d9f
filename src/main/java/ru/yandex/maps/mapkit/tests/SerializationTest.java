/*
 * Runs a round trip: an object is serialized into a byte buffer, the native resave returns another
 * buffer, and the object is serialized again through CompareArchiveWriter. That second pass must
 * match the returned bytes exactly and consume all of them. checkType repeats the round trip for
 * every generated variant of a type, or for one chosen index.
 */
package ru.yandex.maps.mapkit.tests;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.internals.ByteBufferArchiveWriter;
import ru.yandex.maps.mapkit.internals.Serializable;

public class SerializationTest
{
    private static native ByteBuffer resave(ByteBuffer actual, Class type);
    private static native void release(ByteBuffer actual);

    public static void check(Serializable obj) {
        ByteBufferArchiveWriter reference = new ByteBufferArchiveWriter(true);
        obj.serialize(reference);

        ByteBuffer resaved = resave(reference.getBuffer(), obj.getClass());
        if (resaved == null) {
            throw new NullPointerException(String.format("Resave failed for type %s", obj.getClass().getName()));
        }

        try {
            CompareArchiveWriter result = new CompareArchiveWriter(resaved, obj.getClass());
            obj.serialize(result);
            result.checkIsFinished();
        } finally {
            release(resaved);
        }
    }

    public static void checkType(Class type) {
        RandomObjectConstructor gen = new RandomObjectConstructor(type);
        while (gen.hasNext()) {
            gen.moveNext();
            try {
                check(gen.getCurrent());
            }
            catch (RuntimeException e) {
                throw new RuntimeException(String.format(
                    "Compare failed for type %s, index %d\n%s", type.getName(), gen.getIndex(), e.getMessage()), e);
            }
        }
    }

    public static void checkType(Class type, long offset) {
        RandomObjectConstructor gen = new RandomObjectConstructor(type);
        // Reproduces a single variant by its index without iterating over the others.
        gen.setIndex(offset);
        check(gen.getCurrent());
    }
}
