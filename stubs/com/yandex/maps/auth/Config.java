// Stands in for the map SDK's sign-in config holder: keeps the account library's config builder the app registers.
package com.yandex.maps.auth;

import com.yandex.auth.ConfigBuilder;

public final class Config {
    private static ConfigBuilder builder;

    public static void setBuilder(ConfigBuilder configBuilder) {
        builder = configBuilder;
    }
}
