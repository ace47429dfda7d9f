// Stands in for the account library's holder of a sign-in configuration.
package com.yandex.auth.base;

import com.yandex.auth.AmConfig;

public interface ConfigHolder {
    AmConfig getAmConfig();
}
