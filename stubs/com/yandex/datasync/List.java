// Stand-in for the data-sync SDK's list field value (the members of internal/ListBinding).
package com.yandex.datasync;

public interface List {
    boolean isValid();
    int size();
    ValueType type(int index);
    String asString(int index);
    long asInteger(int index);
    double asDouble(int index);
    byte[] asBinary(int index);
    boolean asBool(int index);
    AbsoluteTimestamp asTimestamp(int index);
    List append(String value);
    List append(long value);
    List append(double value);
    List append(byte[] value);
    List append(boolean value);
    List append(AbsoluteTimestamp value);
    List appendNull();
    List set(int index, String value);
    List set(int index, long value);
    List set(int index, double value);
    List set(int index, byte[] value);
    List set(int index, boolean value);
    List set(int index, AbsoluteTimestamp value);
    List setNull(int index);
    List insert(int index, String value);
    List insert(int index, long value);
    List insert(int index, double value);
    List insert(int index, byte[] value);
    List insert(int index, boolean value);
    List insert(int index, AbsoluteTimestamp value);
    List insertNull(int index);
    List deleteItem(int index);
    List move(int from, int to);
}
