// Stands in for the account library's future that hands its result to a callback when done.
package com.yandex.auth.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class CallbackFuture extends FutureTask {
    private final YandexAccountManagerCallback callback;

    public CallbackFuture(YandexAccountManagerCallback callback, Callable callable) {
        super(callable);
        this.callback = callback;
    }

    @Override
    protected void done() {
        if (callback != null && !isCancelled()) {
            try {
                callback.run(get());
            } catch (Exception e) {
                callback.run(null);
            }
        }
    }
}
