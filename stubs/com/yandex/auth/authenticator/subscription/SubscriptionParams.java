// Stands in for the account library's settings of a service subscription.
package com.yandex.auth.authenticator.subscription;

import com.yandex.auth.AmConfig;

public final class SubscriptionParams {
    public final AmConfig config;

    public SubscriptionParams(AmConfig config) {
        this.config = config;
    }
}
