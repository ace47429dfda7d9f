// Stands in for the account library's failure to write or read account extra data.
package com.yandex.auth.data;

public class SerializationException extends Exception {
    public SerializationException(String message) {
        super(message);
    }
}
