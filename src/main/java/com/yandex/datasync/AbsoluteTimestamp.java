/*
 * Wraps a single long timestamp as a runtime bindings Serializable. serialize passes the field
 * through the Archive and stores the result back, and getNativeName returns the native type name.
 */
package com.yandex.datasync;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

/**
 * The moment of time an event occurred at.
 */
public final class AbsoluteTimestamp implements Serializable {
    private long value;

    public AbsoluteTimestamp(long value) {
        this.value = value;
    }

    public AbsoluteTimestamp() {
    }

    /**
     * Returns the timestamp value.
     */
    public long getValue() {
        return value;
    }

    @Override
    public void serialize(Archive archive) {
        value = archive.add(value);
    }

    public static String getNativeName() {
        return "yandex::datasync::AbsoluteTimestamp";
    }
}
