/*
 * Holds one process-wide authority string in a static field. It stays null until setAuthority is
 * called, and both getters return that same value.
 */
package com.yandex.auth.sync.database;

import com.yandex.auth.util.CommonUtils;

public abstract class AuthorityHolder {
    static {
        CommonUtils.getClassName(AuthorityHolder.class);
    }

    private static String authority = null;

    public static String getStoredAuthority() {
        return authority;
    }

    /**
     * Returns the stored authority.
     *
     * @return authority
     */
    public static String getAuthority() {
        new StringBuilder("getAuthority: ").append(authority);

        return authority;
    }

    public static void setAuthority(final String authority) {
        AuthorityHolder.authority = authority;
    }
}
