/*
 * ViewAnimator.startAnimation attaches this wrapper to each animation. It forwards start, end and
 * repeat events to an optional listener, and when the animation ends it sets the view to GONE when
 * hiding or to VISIBLE otherwise. Because startAnimation first makes the view VISIBLE, a hiding
 * view stays shown until the animation ends.
 */
package ru.yandex.yandexcity.geo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class VisibilityAnimationListener implements AnimationListener {
    private final View view;
    private final boolean hideAtEnd;
    private AnimationListener listener;

    public VisibilityAnimationListener(View view, AnimationListener listener,
            boolean hideAtEnd) {
        this.view = view;
        this.hideAtEnd = hideAtEnd;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
        // Runs after the wrapped listener, so that listener still sees the visibility from before
        // the end.
        if (hideAtEnd) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }
}
