/*
 * Presents a Future of StartupClientIdentifierData as a Future of Bundle for the legacy request
 * path. Cancellation and state queries go straight to the wrapped future. Each get converts the
 * wrapped result with Util.identifierToBundle, so device id, uuid, error code and message become
 * Bundle entries.
 */
package com.yandex.android.startup.identifier.metricawrapper;

import android.os.Bundle;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class LegacyFutureAdapter implements Future {

    private final Future mDataFuture;

    public LegacyFutureAdapter(Future dataFuture) {
        mDataFuture = dataFuture;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mDataFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return mDataFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        return mDataFuture.isDone();
    }

    @Override
    public Bundle get() throws InterruptedException, ExecutionException {
        // The cast requires the wrapped future to yield StartupClientIdentifierData; exceptions
        // from the wrapped get pass through unchanged.
        return Util.identifierToBundle((StartupClientIdentifierData) mDataFuture.get());
    }

    @Override
    public Bundle get(long timeout,
            TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // A TimeoutException from the wrapped timed get propagates, so no Bundle is built.
        return Util.identifierToBundle((StartupClientIdentifierData) mDataFuture.get(timeout, unit));
    }
}
