// Stands in for the account library's lookup key (field, code) of registration error texts.
package com.yandex.auth.reg;

final class ErrorKey {
    private final String field;
    private final String code;

    ErrorKey(String field, String code) {
        this.field = String.valueOf(field);
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorKey && field.equals(((ErrorKey) o).field) && String.valueOf(code).equals(String.valueOf(((ErrorKey) o).code));
    }

    @Override
    public int hashCode() {
        return field.hashCode() * 31 + String.valueOf(code).hashCode();
    }
}
