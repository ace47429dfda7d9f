// Stands in for the account library's account-type flags (2 login, 4 team, 8 social, 16 phone).
package com.yandex.auth;

public final class AccountType {
    public static boolean hasFlag(int flags, int bit) {
        return (flags & bit) != 0;
    }

    public static boolean matches(int key, int flags) {
        return hasFlag(flags, key);
    }
}
