/*
 * Invalid PasswordRequiredError placeholder with no data, which ErrorMapper returns for
 * ErrorType.AUTHORIZATION.
 */
package ru.yandex.yandexcity.geo;

import com.yandex.runtime.auth.PasswordRequiredError;

final class AuthorizationErrorStub implements PasswordRequiredError {
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Object getData() {
        return null;
    }
};
