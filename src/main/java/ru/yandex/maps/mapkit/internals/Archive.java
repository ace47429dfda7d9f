package ru.yandex.maps.mapkit.internals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describes one interface for both directions of serialization. When isRead is false, each add
 * method writes its argument and returns it; when isRead is true, it ignores the argument and
 * returns the value decoded from the stream. That lets a single serialize method both save and
 * load an object by making the same sequence of calls. Optional forms are preceded by a boolean
 * presence flag, and the Class arguments tell a reader which type to create.
 */
public interface Archive {
    boolean isRead();

    byte add(byte b);

    int addColor(int v);

    int add(int v);

    float add(float v);

    double add(double v);

    long add(long v);

    boolean add(boolean v);

    String add(String v);

    Boolean addOptional(Boolean v);

    Integer addOptional(Integer v);

    Float addOptional(Float v);

    Double addOptional(Double v);

    String addOptional(String v);

    Serializable addStruct(Serializable object, Class theClass);

    Serializable addOptionalStruct(Serializable object, Class theClass);

    Enum addEnum(Enum value, Class theClass);

    Enum addOptionalEnum(Enum value, Class theClass);

    /**
     * A variant is an int tag, which is the index of the value's class in classes, followed by
     * that value's fields.
     */
    Serializable addVariant(Serializable value, Class... classes);

    ArrayList addListInt(ArrayList list);

    ArrayList addListString(ArrayList list);

    ArrayList addList(ArrayList list, Class theClass);

    ArrayList addOptionalList(ArrayList list, Class theClass);

    ArrayList addListEnum(ArrayList list, Class theClass);

    HashMap addMap(HashMap v, Class theClass);

    ArrayList addListList(ArrayList v, Class theClass);

    Serializable addOptionalVariant(Serializable v, Class... theClass);

    ArrayList addListVariant(ArrayList v, Class... theClass);
}
