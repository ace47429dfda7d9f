/*
 * Keeps one ValidationField per field name, in the order given, and offers lookup by name plus
 * builders for per-field preference keys.
 */
package com.yandex.auth.reg.validation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Results of Validator
 */
public final class ValidationResults {
    public Collection entries = new ArrayList();

    public ValidationResults(Collection fieldNames) {
        // A null name collection leaves entries empty, as for a validator that declares no fields.
        if (fieldNames != null) {
            for (String name : (Collection<String>) fieldNames) {
                this.entries.add(new ValidationField(name));
            }
        }
    }

    public static String getStateKey(String name) {
        // For "login" this gives "validation.result.login.state".
        return "validation.result." + name + ".state";
    }

    public static String getErrorCodeKey(String name) {
        return "validation.result." + name + ".error.code";
    }

    /**
     * Linear search: with duplicate names the first entry wins, and an unknown or null name
     * returns null.
     */
    public final ValidationField find(String fieldName) {
        for (ValidationField entry : (Collection<ValidationField>) entries) {
            if (entry.name.equals(fieldName))
                return entry;
        }
        return null;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        for (ValidationField field : (Collection<ValidationField>)entries) {
            // Output looks like "login:valid phone:unchecked ", with a trailing space.
            sb.append(field.toString()).append(" ");
        }

        return sb.toString();
    }
}
