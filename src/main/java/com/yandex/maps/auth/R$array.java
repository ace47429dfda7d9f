/*
 * Holds the ID of one array resource, read through a Resources array getter.
 */
package com.yandex.maps.auth;

public final class R$array
{
    public static final int reg_recovery_type = 2131230739;
}
