/*
 * Builds objects whose fields take one of a few fixed test values, chosen by reading an index as a
 * mixed-radix number. Each choice point takes the next digit of index, using its number of
 * candidates as the base, and multiplies total by that number. A run with index 0 therefore leaves
 * total as the product of the candidate counts it met. Inside nested structs (depth > 0), scalars,
 * optionals and enums take their first candidate without consuming a digit, but variant choices
 * still consume one. create resets the state and must begin each run.
 */
package ru.yandex.maps.mapkit.tests;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable;

public class RandomArchiveWriter implements Archive
{
    /**
     * Nesting level of fill; any nonzero value suppresses most choices.
     */
    private int depth = 0;
    /**
     * Part of the caller's index not yet consumed by choices.
     */
    private long index = 0;
    /**
     * Product of the capacities of the choices made so far in this run.
     */
    private long total = 1;

    public Serializable create(Class type, long index)
    {
        this.index = index;
        depth = 0;
        total = 1;

        // Throws ClassCastException if type does not implement Serializable.
        Serializable obj = (Serializable)create(type);
        obj.serialize(this);
        return obj;
    }

    private static Object create(Class type)
    {
        try {
            // Requires a no-argument constructor; setAccessible lets private ones be used. Any
            // failure is rethrown as a RuntimeException that carries the type name.
            Constructor defaultCtor = type.getDeclaredConstructor();
            defaultCtor.setAccessible(true);
            return defaultCtor.newInstance();
        }
        catch (Exception e) {
            throw new RuntimeException(String.format("Cannot instatinate object of type %s. %s", type.getName(), e.getMessage()));
        }
    }

    private Serializable fill(Serializable obj) {
        // Depth is raised around nested serialization so that nested fields get fixed defaults.
        ++depth;
        obj.serialize(this);
        --depth;
        return obj;
    }

    private int getNextIndex(int capacity) {
        // For example, index 7 with capacity 3 yields digit 1, leaves index 2 and triples total.
        // Once index reaches 0, every later choice takes its first candidate.
        int res = (int)(index % capacity);
        index = index / capacity;
        total = total * capacity;
        return res;
    }

    private long getNextI(long ...values) {
        // At depth > 0 this returns 0 whatever the candidates are, and consumes no digit.
        return depth > 0 ? 0 : values[getNextIndex(values.length)];
    }

    private double getNextF(double ...values) {
        return depth > 0 ? 0 : values[getNextIndex(values.length)];
    }

    private Object getNext(Object... values) {
        // When nested, returns the first candidate, which for the optional adders is null.
        return depth > 0 ? values[0] : values[getNextIndex(values.length)];
    }

    public long getTotal() {
        return total;
    }

    // Archive methods

    public boolean isRead() { return false; }

    public byte add(byte a) {
        return (byte)getNextI(0, 0x0f);
    }

    public int add(int a) {
        // Each adder ignores its argument. For example, at index 5 this picks 5 % 3 = 2, giving
        // 100500, and leaves index 1.
        return (int)getNextI(-10, 0, 100500);
    }

    public float add(float a) {
        return (float)getNextF(-12.13, 0.0, 100500.0, 20.21);
    }

    public double add(double a) {
        return getNextF(-12.13, 0.0, 100500.0, 20.21);
    }

    public long add(long a) {
        return getNextI(-10, 0, 100500, 0x100000000L);
    }

    public int addColor(int a) {
        // The literal 0xffffffff is int -1; it widens to long -1 and is cast back.
        return (int)getNextI(0xffffffff, 0xff123456, 0);
    }

    public Boolean addOptional(Boolean a) {
        return (Boolean)getNext(null, false, true);
    }

    public Integer addOptional(Integer a) {
        return (Integer)getNext(null, -10, 0, 100500);
    }

    public Float addOptional(Float a) {
        return (Float)getNext(null, -10.0f, 0.0f, 100500.0f, 20.21f);
    }

    public Double addOptional(Double a) {
        return (Double)getNext(null,  -10.0, 0.0, 100500.0, 20.21);
    }

    public boolean add(boolean a) {
        return getNextI(0, 1) == 1;
    }

    public String add(String a) {
        return (String)getNext("", "bbb", "qwe123!@#");
    }

    public String addOptional(String a) {
        return (String)getNext(null, "", "bbb", "qwe123!@#");
    }

    public Serializable addStruct(Serializable obj, Class type) {
        // Uses the given struct if there is one, otherwise constructs a new one.
        return fill(obj == null ? (Serializable)create(type) : obj);
    }

    public Serializable addOptionalStruct(Serializable obj, Class type) {
        // The candidate instance is constructed even when null is chosen; it is filled only when
        // it is non-null.
        Serializable result = (Serializable)getNext(null, (Serializable)create(type));
        if (result != null) {
            fill(result);
        }
        return result;
    }

    public Enum addEnum(Enum obj, Class enumClass) {
        // With one constant no digit is consumed. With 3 to 6 constants only the first three are
        // candidates; with more than six, the candidates are the first, the second and the
        // seventh.
        Enum[] values = (Enum[])enumClass.getEnumConstants();
        switch (values.length) {
            case 1: return values[0];
            case 2: return (Enum)getNext(values[0], values[1]);
            case 3:
            case 4:
            case 5:
            case 6: return (Enum)getNext(values[0], values[1], values[2]);
            default: return (Enum)getNext(values[0], values[1], values[6]);
        }
    }

    public Enum addOptionalEnum(Enum obj, Class enumClass) {
        Enum[] values = (Enum[])enumClass.getEnumConstants();
        
        switch (values.length) {
            case 1: return (Enum)getNext(null, values[0]);
            case 2: return (Enum)getNext(null, values[0], values[1]);
            case 3:
            case 4:
            case 5:
            case 6: return (Enum)getNext(null, values[0], values[1], values[2]);
            default: return (Enum)getNext(null, values[0], values[1], values[6]);
        }
    }

    public Serializable addVariant(Serializable obj, Class... types) {
        // Consumes a digit even at depth > 0, unlike the scalar choices.
        return fill((Serializable)create(types[getNextIndex(types.length)]));
    }

    @SuppressWarnings("unchecked")
    public ArrayList addListInt(ArrayList list) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }

        // The element count is 0, 1 or 5; the elements are -10, -5, 0, 5, 10 in that order.
        int count = (int)getNextI(0, 1, 5);
        for (int i = 0; i < count; ++i) {
            list.add(i * 5 - 10);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ArrayList addListString(ArrayList list) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }

        int count =  (int)getNextI(0, 1, 5);
        for (int i = 0; i < count; ++i) {
            // substring(i, 2i) has length i, so the first element is empty and the fifth has four
            // letters.
            list.add("abcdefgijklmnopqrstuvwxyz".substring(i, i * 2));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ArrayList addListEnum(ArrayList list, Class enumClass) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }
        
        Enum[] values = (Enum[])enumClass.getEnumConstants();
        int count = (int)getNextI(0, 1, 5);
        for (int i = 0; i < count; ++i) {
            // Cycles through the constants when the list is longer than the enum.
            list.add(values[i % values.length]);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ArrayList addList(ArrayList list, Class type) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }

        int count =  (int)getNextI(0, 1, 5);
        for (int i = 0; i < count; ++i) {
            list.add(fill((Serializable)create(type)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ArrayList addOptionalList(ArrayList list, Class type) {
        // Delegates to addList, so the result is never null.
        return addList(list, type);
    }

    @SuppressWarnings("unchecked")
    public HashMap addMap(HashMap map, Class type) {
        if (map == null) {
            map = new HashMap();
        }
        else {
            map.clear();
        }

        // At most one entry is made, so keys never collide.
        int count = (int)getNextI(0, 1);
        for (int i = 0; i < count; ++i) {
            String key = "abcdefgijklmnopqrstuvwxyz".substring(i, i * 2);
            map.put(key, fill((Serializable)create(type)));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public ArrayList addListList(ArrayList list, Class type) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }

        int count =  (int)getNextI(0, 1, 5);
        for (int i = 0; i < count; ++i) {

            ArrayList inner = new ArrayList();
            // Each inner list has the same length as the outer one, so count 5 yields 25 nested
            // objects.
            for (int j = 0; j < count; ++j) {
                inner.add(fill((Serializable)create(type)));
            }
            
            list.add(inner);
        }
        return list;
    }

    public Serializable addOptionalVariant(Serializable obj, Class... types) {
        // The extra last slot stands for null; for example, two types give capacity 3, and digit 2
        // returns null.
        int index = getNextIndex(types.length + 1);
        return index == types.length ? null : fill((Serializable)create(types[index]));
    }

    @SuppressWarnings("unchecked")
    public ArrayList addListVariant(ArrayList list, Class... types) {
        if (list == null) {
            list = new ArrayList();
        }
        else {
            list.clear();
        }

        // A single binary choice: either an empty list, or one filled instance of each type in the
        // order given.
        if (getNextIndex(2) > 0) {
            for (int i = 0; i < types.length; ++i) {
                list.add(fill((Serializable)create(types[i])));
            }
        }

        return list;
    }
}
