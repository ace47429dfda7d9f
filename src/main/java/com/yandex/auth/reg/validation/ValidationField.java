/*
 * Holds one form field's validation state and error details, which Validator updates in place. The
 * state codes 0, 1 and 2 map to unchecked, valid and error for toString.
 */
package com.yandex.auth.reg.validation;

import android.util.SparseArray;

/**
 * Represents value state
 */
public final class ValidationField {
    private static final SparseArray<String> STATE_NAMES;
    public String name;
    public String errorCode;
    public String errorMessage;
    public int state;

    static {
        STATE_NAMES = new SparseArray<String>();
        STATE_NAMES.put(0, "unchecked");
        STATE_NAMES.put(1, "valid");
        STATE_NAMES.put(2, "error");
    }

    public ValidationField(String name) {
        this.name = name;
        state = 0;
        errorCode = null;
    }

    @Override
    public final String toString() {
        // A state outside 0 to 2 prints as "name:null", since SparseArray.get returns null for a
        // missing key.
        return name + ":" + STATE_NAMES.get(state);
    }
}
