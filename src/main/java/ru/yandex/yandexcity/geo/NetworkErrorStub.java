/*
 * Invalid NetworkError placeholder that ErrorMapper returns for ErrorType.NETWORK.
 */
package ru.yandex.yandexcity.geo;

import com.yandex.runtime.network.NetworkError;

final class NetworkErrorStub implements NetworkError {
    @Override
    public boolean isValid() {
        return false;
    }
}
