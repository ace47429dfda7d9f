package com.yandex.android.startup.identifier.metricawrapper;

import android.os.Looper;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One-shot result holder for an identifier request: the request completes it through
 * onRequestStartupClientIdentifierComplete, which wakes threads blocked in get. It cannot be
 * cancelled, so done means only that a result arrived. Blocking reads are refused on the main
 * thread until a result is there.
 */
class StartupClientIdentifiersFuture implements StartupClientIdentifierDataCallback, Future {

    private StartupClientIdentifierData mStartupClientIdentifierData;
    /**
     * Kept separate from the data field so a null result still counts as received.
     */
    private boolean mResultReceived;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is not supported; both cancel and isCancelled report false.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return mResultReceived || isCancelled();
        }
    }

    @Override
    public StartupClientIdentifierData get() throws InterruptedException {
        StartupClientIdentifierData data = null;
        try {
            // Zero means wait without limit, so this waits until completion.
            data = doGet(0);
        } catch (TimeoutException ignored) {
            data = new StartupClientIdentifierDataImpl(2,
                    "Timeout");
        }
        return data;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public StartupClientIdentifierData get(long timeout,
            TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        // Converted to milliseconds and kept at least 1, since 0 would wait with no limit.
        return doGet(Math.max(1L, TimeUnit.MILLISECONDS.convert(timeout, timeUnit)));
    }

    private StartupClientIdentifierData doGet(long timed) throws InterruptedException, TimeoutException {
        // Checked before taking the lock; a finished future may still be read on the main thread,
        // since no blocking is needed.
        if (isMainThread() && !isDone()) {
            throw new IllegalThreadStateException("Attempt to request identifiers blocking on the " +
                    "main thread. If you call Future.get() directly, check for Future.isDone() before");
        }
        synchronized (this) {
            if (mResultReceived) {
                return mStartupClientIdentifierData;
            }
            // Waits again after a wakeup without a result, until the time is up (0: no limit).
            if (timed == 0) {
                // Looping rechecks the flag after spurious wakeups.
                while (!mResultReceived) {
                    wait(0);
                }
            } else {
                long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timed);
                long remaining = timed;
                while (!mResultReceived && remaining > 0) {
                    wait(remaining);
                    // Remaining time comes from a fixed deadline so early wakeups don't extend the
                    // total wait: with timed 100 and a wakeup after 30 ms, remaining becomes 70.
                    remaining = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                }
            }
            if (mResultReceived) {
                return mStartupClientIdentifierData;
            } else {
                throw new TimeoutException();
            }
        }
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(
            StartupClientIdentifierData startupClientIdentifierData) {
        synchronized (this) {
            // Each call overwrites the stored result; notifyAll wakes every waiting get.
            mResultReceived = true;
            mStartupClientIdentifierData = startupClientIdentifierData;
            notifyAll();
        }
    }
}
