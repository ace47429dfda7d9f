/*
 * Invalid RemoteError placeholder that ErrorMapper returns for ErrorType.SERVICE.
 */
package ru.yandex.yandexcity.geo;

import com.yandex.runtime.network.RemoteError;

final class ServiceErrorStub implements RemoteError {
    @Override
    public boolean isValid() {
        return false;
    }
}
