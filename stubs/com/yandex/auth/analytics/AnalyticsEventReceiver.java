// Stands in for the account library's receiver of analytics events sent from sign-in screens.
package com.yandex.auth.analytics;

import android.os.Bundle;
import android.os.ResultReceiver;

public final class AnalyticsEventReceiver extends ResultReceiver {
    private static final AnalyticsEventReceiver instance = new AnalyticsEventReceiver();

    private AnalyticsEventReceiver() {
        super(null);
    }

    public static AnalyticsEventReceiver getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {
        if (data != null && data.getString("event") != null) {
            AnalyticsReporter.track(data.getString("event"));
        }
    }
}
