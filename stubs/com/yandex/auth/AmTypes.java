// Stands in for the account library's enums of affinity, service and screen theme.
package com.yandex.auth;

public final class AmTypes {
    public enum Affinity {
        PROD, TEST, DEFAULT;

        public static Affinity getValue(String name) {
            for (Affinity affinity : values()) {
                if (affinity.name().equals(name)) {
                    return affinity;
                }
            }
            return DEFAULT;
        }
    }

    public enum Service { LOGIN, TEAM, PAYMENT }

    public enum Theme { LIGHT, KIT, ERIKA, ERIKA_LIGHT, MUSIC, MUSIC_UA }
}
