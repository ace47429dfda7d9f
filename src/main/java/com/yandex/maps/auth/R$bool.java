/*
 * Holds the ID of one boolean resource, read with Resources.getBoolean.
 */
package com.yandex.maps.auth;

public final class R$bool
{
    public static final int am_phone = 2131296256;
}
