// Stands in for the account library's registration API error: code, server message and field.
package com.yandex.auth.reg.data;

public final class ApiError {
    public final String code;
    public String message;
    public final String field;
    public String localizedMessage;

    public ApiError(String code, String message, String field) {
        this.code = code;
        this.message = message;
        this.field = field;
    }

    public String getMessage() {
        return localizedMessage != null ? localizedMessage : message;
    }

    @Override
    public String toString() {
        return field + ":" + code;
    }
}
