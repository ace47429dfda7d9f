// Stands in for the account library's per-account key/value data.
package com.yandex.auth;

import java.util.Set;

public interface ExtraData {
    boolean put(String key, String value);

    String get(String key);

    Set getKeySet();
}
