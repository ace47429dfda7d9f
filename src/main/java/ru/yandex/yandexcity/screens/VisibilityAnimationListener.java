/*
 * Animation listener that, when the animation ends, posts a ScrollRunnable built from itself to
 * the main looper. The fragment and the visible flag it holds are then used on a later pass of the
 * main thread's message loop, not inside the animation callback.
 */
package ru.yandex.yandexcity.screens;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

/**
 * Tells the fragment its new visibility once the transition animation has ended.
 */
class VisibilityAnimationListener implements Animation.AnimationListener {
    final BaseCardFragment fragment;
    final boolean visible;

    VisibilityAnimationListener(BaseCardFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).post(new ScrollRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
