package ru.yandex.maps.mapkit.internals;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes values for ArchiveReader and returns each argument unchanged. Every encoded piece goes
 * to the subclass's write as a byte array. Numbers are packed into new native-order buffers of
 * exactly their size, optional values get a boolean flag before the payload, and strings and
 * collections get an int count first. Structs write themselves by calling serialize with this
 * writer. Class arguments matter only in the variant methods.
 */
public abstract class ArchiveWriter implements Archive {
    protected abstract void write(byte[] data);

    @Override
    public boolean isRead() {
        return false;
    }

    private void writeByteBuffer(ByteBuffer buffer) {
        // array() hands over the whole backing array. That equals the encoded bytes only because
        // each buffer is allocated at exactly the size of the value put into it.
        write(buffer.array());
    }

    private static ByteBuffer getOrderedBuffer(int size) {
        // Native byte order matches ByteBufferArchiveReader, which sets the same order on the
        // buffer it reads.
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    @Override
    public byte add(byte v) {
        writeByteBuffer(getOrderedBuffer(1).put(v));
        return v;
    }

    @Override
    public int add(int v) {
        writeByteBuffer(getOrderedBuffer(4).putInt(v));
        return v;
    }

    @Override
    public float add(float v) {
        writeByteBuffer(getOrderedBuffer(4).putFloat(v));
        return v;
    }

    @Override
    public double add(double v) {
        writeByteBuffer(getOrderedBuffer(8).putDouble(v));
        return v;
    }

    @Override
    public long add(long v) {
        writeByteBuffer(getOrderedBuffer(8).putLong(v));
        return v;
    }

    @Override
    public int addColor(int v) {
        // Swaps bits 16-23 with bits 0-7 and keeps alpha and green, so 0xFF112233 is stored as
        // 0xFF332211. The unswapped v is returned.
        final int color = ((v & 0xff0000) >> 16) | (v & 0xff00ff00) | ((v & 0xff) << 16);
        add(color);
        return v;
    }

    @Override
    public boolean add(boolean v) {
        // Writes true as byte 1 and false as byte 0, the only two values the reader accepts.
        add((byte)(v ? 1 : 0));
        return v;
    }

    @Override
    public String add(String v) {
        byte[] data;
        try {
            // v must be non-null. The length written is the UTF-8 byte count rather than the
            // character count, so a two-byte character adds 2.
            data = v.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        add(data.length);
        write(data);
        return v;
    }

    @Override
    public Boolean addOptional(Boolean v) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            add(v.booleanValue());
        }
        return v;
    }

    @Override
    public Integer addOptional(Integer v) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            add(v.intValue());
        }
        return v;
    }

    @Override
    public Float addOptional(Float v) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            add(v.floatValue());
        }
        return v;
    }

    @Override
    public Double addOptional(Double v) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            add(v.doubleValue());
        }
        return v;
    }

    @Override
    public String addOptional(String v) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            add(v);
        }
        return v;
    }

    @Override
    public Serializable addStruct(Serializable object, Class theClass) {
        // object must be non-null; theClass is not used when writing. No tag or length is written,
        // so the reader must know the type in advance.
        object.serialize(this);
        return object;
    }

    @Override
    public Serializable addOptionalStruct(Serializable object, Class theClass) {
        if (object == null) {
            add(false);
        } else {
            add(true);
            addStruct(object, theClass);
        }
        return object;
    }

    @Override
    public Enum addEnum(Enum value, Class theClass) {
        // Only the ordinal is stored, so reordering the enum constants changes what the reader
        // gets back.
        add(value.ordinal());
        return value;
    }

    @Override
    public Enum addOptionalEnum(Enum value, Class theClass) {
        if (value == null) {
            add(false);
        } else {
            add(true);
            addEnum(value, theClass);
        }
        return value;
    }

    @Override
    public Serializable addVariant(Serializable object, Class... theClass) {
        // Looks for the exact runtime class, so a subclass of a listed class does not match. With
        // classes (A, B) and a B value, idx stops at 1, and tag 1 is written before B's fields. A
        // class that is absent leaves idx equal to the length and throws.
        int idx = 0;
        while (idx < theClass.length) {
            if (object.getClass() != theClass[idx]) {
                ++idx;
            } else {
                break;
            }
        }
        if (idx >= theClass.length) {
            throw new IndexOutOfBoundsException(String
                    .format("Type %s is not valid for specified variant", object.getClass().getName()));
        }
        add(idx);
        object.serialize(this);
        return object;
    }

    @Override
    public ArrayList addListInt(ArrayList list) {
        add(list.size());
        for (Object o : list) {
            Integer v = (Integer)o;
            // Integers have no null encoding, so a null element is rejected.
            if (v == null) {
                throw new RuntimeException("Cannot serizalie null in list of integers");
            }
            add(v.intValue());
        }
        return list;
    }

    @Override
    public ArrayList addListString(ArrayList list) {
        add(list.size());
        for (Object o : list) {
            // Each element is encoded by add(String), so every element must be non-null.
            add((String)o);
        }
        return list;
    }

    @Override
    public ArrayList addList(ArrayList list, Class theClass) {
        // Writes the count and then each element's own fields, with no per-element tag; theClass
        // is not used.
        add(list.size());
        for (Object o : list) {
            ((Serializable)o).serialize(this);
        }
        return list;
    }

    @Override
    public ArrayList addOptionalList(ArrayList list, Class theClass) {
        if (list == null) {
            add(false);
        } else {
            add(true);
            addList(list, theClass);
        }
        return list;
    }

    @Override
    public ArrayList addListEnum(ArrayList list, Class theClass) {
        add(list.size());
        for (Object o : list) {
            addEnum((Enum)o, theClass);
        }
        return list;
    }

    @Override
    public HashMap addMap(HashMap v, Class theClass) {
        // Writes the count, then a string key and a struct for each entry, in the map's iteration
        // order. Keys must be non-null strings.
        add(v.size());
        for (Object o : v.entrySet()) {
            final Map.Entry entry = (Map.Entry)o;
            add((String)entry.getKey());
            addStruct((Serializable)entry.getValue(), theClass);
        }
        return v;
    }

    @Override
    public ArrayList addListList(ArrayList v, Class theClass) {
        // Each inner list is written as its own count followed by its elements.
        add(v.size());
        for (Object o : v) {
            addList((ArrayList)o, theClass);
        }
        return v;
    }

    @Override
    public Serializable addOptionalVariant(Serializable v, Class... theClass) {
        if (v == null) {
            add(false);
        } else {
            add(true);
            addVariant(v, theClass);
        }
        return v;
    }

    @Override
    public ArrayList addListVariant(ArrayList v, Class... theClass) {
        add(v.size());
        for (Object o : v) {
            addVariant((Serializable)o, theClass);
        }
        return v;
    }
}
