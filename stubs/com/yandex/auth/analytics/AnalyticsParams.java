// Stands in for the account library's analytics query parameters added to every request.
package com.yandex.auth.analytics;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsParams {
    public static Map getParams() {
        return create();
    }

    public static Map create() {
        AnalyticsRegistry registry = AnalyticsRegistry.getInstance();
        Map params = new HashMap();
        params.put("am_version", registry.amVersion);
        putIfKnown(params, "app_id", registry.clientPackage);
        putIfKnown(params, "app_version", registry.clientVersion);
        putIfKnown(params, "device_id", registry.getDeviceId(true));
        putIfKnown(params, "uuid", registry.getUuid(true));
        return params;
    }

    private static void putIfKnown(Map params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
