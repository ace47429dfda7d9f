/*
 * Animation subclass that overrides nothing, so it changes no view; it only records the fragment
 * that created it.
 */
package ru.yandex.yandexcity.screens;

import android.view.animation.Animation;

class CardAnimation extends Animation {
    final BaseCardFragment owner;

    CardAnimation(BaseCardFragment fragment) {
        super();
        owner = fragment;
    }

}
