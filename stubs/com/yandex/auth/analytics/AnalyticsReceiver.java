// Stands in for the account library's one-shot wait for the client app's identifiers.
package com.yandex.auth.analytics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AnalyticsReceiver {
    private final CountDownLatch latch = new CountDownLatch(1);
    private LoginInfo loginInfo;

    void onLoginInfo(LoginInfo info) {
        loginInfo = info;
        latch.countDown();
    }

    public LoginInfo awaitLoginInfo(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException("no identifiers");
        }
        return loginInfo;
    }
}
