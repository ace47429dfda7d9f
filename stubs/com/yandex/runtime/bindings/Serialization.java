// Stand-in for the map SDK's value (de)serializer. serialize hands the buffer back unflipped:
// its position is the length of the data.
package com.yandex.runtime.bindings;

import java.nio.ByteBuffer;

public final class Serialization {
    private Serialization() {
    }

    public static ByteBuffer serialize(Serializable value) {
        Archive archive = new Archive(ByteBuffer.allocate(256), false);
        value.serialize(archive);
        return archive.getBuffer();
    }

    public static <T> T deserialize(ByteBuffer buffer, Class<T> cls) {
        try {
            T value = create(cls);
            ((Serializable) value).serialize(new Archive(buffer.duplicate(), true));
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T create(Class<T> cls) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
