/*
 * Integer IDs of animation resources, passed to Android animation loaders such as
 * AnimationUtils.loadAnimation.
 */
package com.yandex.maps.auth;

public final class R$anim
{
    public static final int dialog_in = 2130968579;
    public static final int dialog_out = 2130968580;
    public static final int ui_kit_progress = 2130968614;
}
