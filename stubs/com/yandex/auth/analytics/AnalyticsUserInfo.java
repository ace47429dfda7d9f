// Stands in for the account library's analytics user record: uid, account kind and the reason it was sent.
package com.yandex.auth.analytics;

import com.yandex.android.appanalytics.UserInfo;

import java.util.Collections;
import java.util.Map;

public class AnalyticsUserInfo implements UserInfo {
    private final String uid;
    private final String type;
    private final String reason;

    public AnalyticsUserInfo(String uid, String type, String reason) {
        this.uid = uid;
        this.type = type;
        this.reason = reason;
    }

    public String getId() { return uid; }

    public String getType() { return type; }

    public Map getOptions() { return reason == null ? Collections.emptyMap() : Collections.singletonMap("reason", reason); }
}
