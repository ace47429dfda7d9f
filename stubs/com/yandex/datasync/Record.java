// Stand-in for the data-sync SDK's record (the members of internal/RecordBinding).
package com.yandex.datasync;

public interface Record {
    boolean isValid();
    String collectionId();
    String recordId();
    boolean deleted();
    boolean hasField(String fieldName);
    ValueType type(String fieldName);
    Record setField(String fieldName, String value);
    Record setField(String fieldName, long value);
    Record setField(String fieldName, double value);
    Record setField(String fieldName, byte[] value);
    Record setField(String fieldName, boolean value);
    Record setField(String fieldName, AbsoluteTimestamp value);
    String fieldAsString(String fieldName);
    long fieldAsInteger(String fieldName);
    double fieldAsDouble(String fieldName);
    byte[] fieldAsBinary(String fieldName);
    boolean fieldAsBool(String fieldName);
    AbsoluteTimestamp fieldAsTimestamp(String fieldName);
    Record setNull(String fieldName);
    Record deleteField(String fieldName);
    List fieldAsList(String fieldName);
    Record setEmptyList(String fieldName);
}
