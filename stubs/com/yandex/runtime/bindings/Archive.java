// Stand-in for the map SDK's two-way archive: a writer stores each value (tagged) and returns it,
// a reader ignores the argument and returns the next stored value.
package com.yandex.runtime.bindings;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Archive {
    private ByteBuffer buffer;
    private final boolean reader;

    Archive(ByteBuffer buffer, boolean reader) {
        this.buffer = buffer;
        this.reader = reader;
    }

    ByteBuffer getBuffer() {
        return buffer;
    }

    public boolean isReader() {
        return reader;
    }

    public String add(String value, boolean optional) {
        return add(value);
    }

    public <T extends Serializable> T add(T value, boolean optional, Class<T> cls) {
        return add(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T add(T value) {
        return reader ? (T) read() : write(value);
    }

    private Object read() {
        switch (buffer.get()) {
            case 1: return buffer.getInt();
            case 2: return buffer.getLong();
            case 3: return buffer.getDouble();
            case 4: return buffer.getFloat();
            case 5: return buffer.get() != 0;
            case 6: return new String(bytes(), StandardCharsets.UTF_8);
            case 7: return ByteBuffer.wrap(bytes());
            case 8:
                try {
                    Serializable s = (Serializable) Serialization.create(Class.forName(new String(bytes(), StandardCharsets.UTF_8)));
                    s.serialize(this);
                    return s;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            default: return null;
        }
    }

    private byte[] bytes() {
        byte[] data = new byte[buffer.getInt()];
        buffer.get(data);
        return data;
    }

    private <T> T write(T value) {
        if (value == null) {
            room(1).put((byte) 0);
        } else if (value instanceof Integer) {
            room(5).put((byte) 1).putInt((Integer) value);
        } else if (value instanceof Long) {
            room(9).put((byte) 2).putLong((Long) value);
        } else if (value instanceof Double) {
            room(9).put((byte) 3).putDouble((Double) value);
        } else if (value instanceof Float) {
            room(5).put((byte) 4).putFloat((Float) value);
        } else if (value instanceof Boolean) {
            room(2).put((byte) 5).put((byte) ((Boolean) value ? 1 : 0));
        } else if (value instanceof String) {
            writeBytes(6, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof ByteBuffer) {
            ByteBuffer b = ((ByteBuffer) value).duplicate();
            byte[] data = new byte[b.remaining()];
            b.get(data);
            writeBytes(7, data);
        } else {
            writeBytes(8, value.getClass().getName().getBytes(StandardCharsets.UTF_8));
            ((Serializable) value).serialize(this);
        }
        return value;
    }

    private void writeBytes(int tag, byte[] data) {
        room(5 + data.length).put((byte) tag).putInt(data.length).put(data);
    }

    private ByteBuffer room(int size) {
        if (buffer.remaining() < size) {
            ByteBuffer grown = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size));
            buffer.flip();
            buffer = grown.put(buffer);
        }
        return buffer;
    }
}
