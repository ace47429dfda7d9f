/*
 * Holds the ID of one integer resource, read with Resources.getInteger.
 */
package com.yandex.maps.auth;

public final class R$integer
{
    public static final int am_social_max_buttons_in_row = 2131558400;
}
