// Stands in for the account library's future whose real future is handed over later (queued removals).
package com.yandex.auth.async;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceCallbackAdapter implements AccountManagerFuture {
    private final CountDownLatch set = new CountDownLatch(1);
    private volatile AccountManagerFuture future;
    private volatile boolean cancelled;

    public void setFuture(AccountManagerFuture future) {
        this.future = future;
        set.countDown();
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = future == null || future.cancel(mayInterrupt);
        return cancelled;
    }

    public boolean isCancelled() { return cancelled; }

    public boolean isDone() { return future != null && future.isDone(); }

    public Object getResult() throws OperationCanceledException, IOException, AuthenticatorException {
        try {
            set.await();
        } catch (InterruptedException e) {
            throw new OperationCanceledException(e);
        }
        return future.getResult();
    }

    public Object getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
        try {
            if (!set.await(timeout, unit)) {
                throw new OperationCanceledException("timeout");
            }
        } catch (InterruptedException e) {
            throw new OperationCanceledException(e);
        }
        return future.getResult(timeout, unit);
    }
}
