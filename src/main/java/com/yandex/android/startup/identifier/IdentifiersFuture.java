package com.yandex.android.startup.identifier;

import android.os.Bundle;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future that completes when the identifiers bundle is received by the listener.
 *
 * <pre>{@code
 * // Sample to get dev/uuid identifiers in blocking way:
 * StartupClientIdentifierHelper helper = new StartupClientIdentifierHelper(future.get());
 * if (helper.hasError()) {
 *     //do something
 * } else {
 *     helper.getDeviceId();
 * }
 * }</pre>
 */
public class IdentifiersFuture implements StartupClientIdentifierListener, Future<Bundle> {
    /**
     * Both fields are guarded by this object's lock and are set once, by onIdentifiersReceived.
     */
    private boolean   mResultReceived;
    private Bundle    mIdentifierBundle;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // cancelling is not supported
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        // Cancelling is never possible, so the future is done only once a result has arrived.
        return mResultReceived || isCancelled();
    }

    @Override
    public Bundle get() throws InterruptedException {

        Bundle result = null;
        try {
            // If the wait ends with no result yet, the TimeoutException is swallowed and null is
            // returned.
            result = doGet(null);
        } catch (TimeoutException ste) {
            // no result received, null is returned
        }
        return result;
    }

    @Override
    public Bundle get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException{

        // For example, 2 SECONDS becomes 2000 ms; anything under a millisecond rounds down to 0
        // and fails at once unless the result is already in.
        long msecTimeout = TimeUnit.MILLISECONDS.convert(timeout, unit);
        return doGet(msecTimeout);
    }

    /**
     * Waits for the result; a null timeout waits without limit.
     */
    private synchronized Bundle doGet(Long timeout) throws InterruptedException, TimeoutException {
        Bundle result;
        if (mResultReceived) {
            result = mIdentifierBundle;
        } else {
            if (timeout == null) {
                // wait(0) blocks until notifyAll() from onIdentifiersReceived.
                while (!mResultReceived) {
                    wait(0);
                }
            } else if (timeout > 0) {
                long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeout);
                long remaining = timeout;
                while (!mResultReceived && remaining > 0) {
                    wait(remaining);
                    remaining = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                }
            }

            // A zero or negative timeout skips waiting and checks only once.
            if (!mResultReceived) {
                throw new TimeoutException();
            }
            result = mIdentifierBundle;
        }
        return result;
    }

    @Override
    synchronized public void onIdentifiersReceived(Bundle identifiers) {
        mResultReceived = true;
        // A null bundle still counts as received, so callers get null without waiting.
        mIdentifierBundle = identifiers;
        notifyAll();
    }
}
