// Stands in for the account library's AccountManagerFuture over a background task; the callback runs
// on the given handler (the main looper when none).
package com.yandex.auth.async;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AccountManagerFutureTask extends FutureTask implements AccountManagerFuture {
    private final AccountManagerCallback callback;
    private final Handler handler;

    public AccountManagerFutureTask(Context context, AccountManagerCallback callback, Handler handler, Callable callable) {
        super(callable);
        this.callback = callback;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    protected void done() {
        if (callback != null) {
            handler.post(() -> callback.run(this));
        }
    }

    public Object getResult() throws OperationCanceledException, java.io.IOException, AuthenticatorException {
        return getResult(0, null);
    }

    public Object getResult(long timeout, TimeUnit unit) throws OperationCanceledException, java.io.IOException, AuthenticatorException {
        try {
            return unit == null ? get() : get(timeout, unit);
        } catch (CancellationException | InterruptedException | TimeoutException e) {
            throw new OperationCanceledException(e);
        } catch (ExecutionException e) {
            throw new AuthenticatorException(e.getCause());
        }
    }
}
