package ru.yandex.maps.mapkit.internals;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Decodes the format ArchiveWriter produces. Fixed-size numbers come from the subclass's
 * ByteBuffer in its current byte order, while string bytes come through read. Nested structs are
 * decoded by calling their own serialize with this reader, and an instance is created by
 * reflection when none is passed in. Every method ignores the value it is given, except the
 * struct, variant and container methods, which may reuse it.
 */
public abstract class ArchiveReader implements Archive {
    protected abstract ByteBuffer getByteBuffer();

    protected abstract byte[] read(int size);

    @Override
    public boolean isRead() {
        return true;
    }

    @Override
    public byte add(byte v) {
        return getByteBuffer().get();
    }

    @Override
    public int add(int v) {
        return getByteBuffer().getInt();
    }

    @Override
    public float add(float v) {
        return getByteBuffer().getFloat();
    }

    @Override
    public double add(double v) {
        return getByteBuffer().getDouble();
    }

    @Override
    public long add(long v) {
        return getByteBuffer().getLong();
    }

    @Override
    public int addColor(int v) {
        // The writer stores a color with bits 16-23 and bits 0-7 swapped, and this applies the
        // same swap to undo it. Alpha and green are unchanged. For example, a stored 0xFF332211
        // returns as 0xFF112233.
        int color = add(0);
        return ((color & 0x00ff0000) >> 16) | (color & 0xff00ff00) | ((color & 0x000000ff) << 16);
    }

    @Override
    public boolean add(boolean v) {
        // A boolean is one byte, and only 0 and 1 are accepted; a byte of 0x02, for example,
        // throws.
        final byte b = add((byte)0);
        switch (b) {
        case 0:
            return false;
        case 1:
            return true;
        default:
            throw new RuntimeException(String.format("0x%02x is not valid boolean value", b));
        }
    }

    @Override
    public String add(String v) {
        try {
            // A string is an int byte count followed by that many UTF-8 bytes. read may return a
            // larger shared array, which is why only the first len bytes are decoded.
            final int len = add(0);
            return new String(read(len), 0, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean addOptional(Boolean v) {
        // Each optional value starts with a boolean presence flag, and false yields null without
        // consuming a payload. Here the payload is taken as a raw byte, so any non-zero byte means
        // true, unlike the strict check in add(boolean).
        return add(false) ? add((byte)0) != 0 : null;
    }

    @Override
    public Integer addOptional(Integer v) {
        return add(false) ? add(0) : null;
    }

    @Override
    public Float addOptional(Float v) {
        return add(false) ? add(0.0f) : null;
    }

    @Override
    public Double addOptional(Double v) {
        return add(false) ? add(0.0) : null;
    }

    @Override
    public String addOptional(String v) {
        return add(false) ? add((String)null) : null;
    }

    /**
     * Uses the declared no-argument constructor, made accessible so non-public constructors also
     * work. Any failure becomes a RuntimeException carrying the class name.
     */
    private static Object create(Class theClass) {
        try {
            final Constructor ctor = theClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(String
                    .format("Cannot instatinate object of type %s. %s", theClass.getName(), e.getMessage()));
        }
    }

    @Override
    public Serializable addStruct(Serializable object, Class theClass) {
        // A passed-in object is filled in place, so existing field instances survive a read. Only
        // a null argument causes a new instance of theClass.
        object = object != null ? object : (Serializable)create(theClass);
        object.serialize(this);
        return object;
    }

    @Override
    public Serializable addOptionalStruct(Serializable object, Class theClass) {
        return add(false) ? addStruct(object, theClass) : null;
    }

    @Override
    public Enum addEnum(Enum value, Class theClass) {
        // Enums are stored as their ordinal and mapped through the constant array, so an ordinal
        // outside the array throws ArrayIndexOutOfBoundsException.
        return ((Enum[])theClass.getEnumConstants())[add(0)];
    }

    @Override
    public Enum addOptionalEnum(Enum value, Class theClass) {
        return add(false) ? addEnum(value, theClass) : null;
    }

    @Override
    public Serializable addVariant(Serializable object, Class... theClass) {
        // The tag indexes theClass. With classes (A, B) and tag 1, for example, a B is read. An
        // existing object is reused only when its exact class is the tagged one; otherwise a new
        // instance replaces it.
        final int tag = add(0);
        if (object == null || object.getClass() != theClass[tag]) {
            object = (Serializable)create(theClass[tag]);
        }
        object.serialize(this);
        return object;
    }

    @Override
    public ArrayList addListInt(ArrayList list) {
        // A passed-in list is cleared and refilled so that callers holding a final list see the
        // new content. null gets a new list. The other list readers follow the same rule.
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        // Lists are encoded as an int element count followed by the elements, so a count of 0
        // leaves the list empty.
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            list.add(add(0));
        }
        return list;
    }

    @Override
    public ArrayList addListString(ArrayList list) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            list.add(add((String)null));
        }
        return list;
    }

    @Override
    public ArrayList addListEnum(ArrayList list, Class theClass) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            list.add(addEnum(null, theClass));
        }
        return list;
    }

    @Override
    public ArrayList addList(ArrayList list, Class theClass) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            // Every element is created fresh, so no element object from the previous content is
            // reused.
            list.add(addStruct((Serializable)null, theClass));
        }
        return list;
    }

    @Override
    public ArrayList addOptionalList(ArrayList list, Class theClass) {
        return add(false) ? addList(list, theClass) : null;
    }

    @Override
    public HashMap addMap(HashMap v, Class theClass) {
        // Unlike the list readers, this does not clear an existing map. Read entries are put
        // alongside those already present, and for a repeated key the later value wins.
        if (v == null) {
            v = new HashMap();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            v.put(add((String)null), addStruct(null, theClass));
        }
        return v;
    }

    @Override
    public ArrayList addListList(ArrayList list, Class theClass) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            // Each inner list is decoded into a new ArrayList, so no inner list from the argument
            // is reused.
            final ArrayList l = new ArrayList();
            addList(l, theClass);
            list.add(l);
        }
        return list;
    }

    @Override
    public Serializable addOptionalVariant(Serializable v, Class... theClass) {
        return add(false) ? addVariant(v, theClass) : null;
    }

    @Override
    public ArrayList addListVariant(ArrayList list, Class... theClass) {
        if (list == null) {
            list = new ArrayList();
        } else {
            list.clear();
        }
        final int size = add(0);
        for (int i = 0; i < size; i++) {
            // Each element carries its own tag, so a list can mix any of the given classes.
            list.add(addVariant((Serializable)null, theClass));
        }
        return list;
    }
}
