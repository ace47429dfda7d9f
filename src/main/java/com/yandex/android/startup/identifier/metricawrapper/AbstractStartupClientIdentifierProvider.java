package com.yandex.android.startup.identifier.metricawrapper;

import android.content.Context;

import com.yandex.android.startup.identifier.StartupClientIdentifierCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/*
* Abstract StartupClientIdentifierProvider. The blocking, future, callback and legacy
* requests are all built on requestStartupClientIdentifierData.
*/
abstract class AbstractStartupClientIdentifierProvider implements StartupClientIdentifierProvider {

    /**
     * Starts a request for StartupClientIdentifierData.
     *
     * @param context - any valid context
     * @param listener - callback notified upon result, may be null
     * @return Future which gives the result as StartupClientIdentifierData.
     */
    protected abstract Future requestStartupClientIdentifierData(Context context,
            StartupClientIdentifierDataCallback listener);

    /**
     * Blocks until the future completes. A null future yields null. An interrupt or a failed
     * computation yields error code 100 with the exception message, and the interrupt flag is set
     * again so callers still see it.
     */
    protected StartupClientIdentifierData getDataFromFuture(Future future) {
        StartupClientIdentifierData data = null;
        if (future != null) {
            try {
                data = (StartupClientIdentifierData) future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                data = new StartupClientIdentifierDataImpl(100,
                        e.getMessage());
            } catch (ExecutionException e) {
                data = new StartupClientIdentifierDataImpl(100,
                        e.getMessage());
            }
        }
        return data;
    }

    @Override
    public StartupClientIdentifierData requestBlocking(Context context) {
        // With MetricaStartupClientIdentifierProvider this throws IllegalThreadStateException on
        // the main thread unless the result has already arrived.
        return getDataFromFuture(requestStartupClientIdentifierData(context, null));
    }

    @Override
    public Future requestFuture(Context context) {
        return requestStartupClientIdentifierData(context, null);
    }

    @Override
    public void requestCallback(Context context, StartupClientIdentifierDataCallback listener) {
        requestStartupClientIdentifierData(context, listener);
    }

    /**
     * Legacy request; the result is delivered as a Bundle.
     */
    @Override
    public Future requestStartupClientIdentifier(Context context,
            StartupClientIdentifierCallback listener) {
        // The listener gets the result through LegacyCallbackAdapter, and the returned future
        // yields it as a Bundle.
        return new LegacyFutureAdapter(requestStartupClientIdentifierData(context,
                new LegacyCallbackAdapter(listener)));
    }
}
