package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Validator that create empty results and assume that all set.
 */
public final class EmptyValidator extends Validator {

    public EmptyValidator(ValidationListener listener) {
        super(listener);
    }

    @Override
    public final List getFieldNames() {
        // No field names means the results hold no entries, and isSatisfied never consults them.
        return null;
    }

    @Override
    public final boolean isSatisfied(SharedPreferences preferences) {
        return true;
    }
}
