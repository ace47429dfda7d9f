// Stand-in for the map SDK's "sign-in needed" error.
package com.yandex.runtime.auth;

public interface PasswordRequiredError extends com.yandex.runtime.Error {
    Object getData();
}
