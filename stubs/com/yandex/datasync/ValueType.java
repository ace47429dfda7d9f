// Stand-in for the data-sync SDK's field value kinds.
package com.yandex.datasync;

public enum ValueType {
    STRING, INTEGER, DOUBLE, BINARY, BOOL, TIMESTAMP, NULL, LIST
}
