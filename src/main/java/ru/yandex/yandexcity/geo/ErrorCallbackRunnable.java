/*
 * GeoObjectUtils.dispatchResponse posts this when the reading thread cannot start, so onReady
 * still runs; a null callback is skipped.
 */
package ru.yandex.yandexcity.geo;

import ru.yandex.yandexcity.presenters.ResponseCallback;

final class ErrorCallbackRunnable implements Runnable {
    final ResponseCallback callback;

    ErrorCallbackRunnable(ResponseCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onReady();
        }
    }
}
