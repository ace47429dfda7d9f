/*
 * An error type that carries an attached data object.
 */
package com.yandex.runtime.auth;

public interface TokenExpiredError extends com.yandex.runtime.Error {
    Object getData();
}
