// Stands in for the account library's invalid extra-data format.
package com.yandex.auth.data;

public class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
