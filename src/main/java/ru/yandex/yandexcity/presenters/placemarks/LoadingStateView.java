/*
 * Drives a button inside a container view through the loading states. It shows or hides both
 * views, plays an animation for errors, and keeps the button enabled only while it is visible and
 * not in progress. The animation resource is loaded once in the constructor. Delayed runnables and
 * click listeners are passed straight to the button.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class LoadingStateView {
    private final View container;
    private final View button;
    private final Animation animation;

    private LoadingState state = LoadingState.NORMAL;
    private boolean visible = false;

    public LoadingStateView(View view, int buttonId, int animationId) {
        container = view;
        button = view.findViewById(buttonId);
        animation = AnimationUtils.loadAnimation(button.getContext(), animationId);
        updateEnabled();
    }

    private void updateEnabled() {
        button.setEnabled(visible && state != LoadingState.PROGRESS);
    }

    public void setVisible(boolean show) {
        if (visible != show) {
            visible = show;
            if (!visible) {
                button.clearAnimation();
            }
            if (show) {
                container.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            }
            updateEnabled();
        }
    }

    public void setState(LoadingState newState, boolean force) {
        // A change applies when the state differs, except that a move from normal straight to
        // error is ignored. Force applies the new state even when it matches, so forcing NORMAL
        // while already NORMAL still clears the animation. Going from progress to error plays the
        // animation and ends in NORMAL.
        if ((state != newState && (state != LoadingState.NORMAL || newState != LoadingState.ERROR)) || force) {
            state = newState;
            if (state == LoadingState.ERROR) {
                button.startAnimation(animation);
                // the error is only signalled by the animation; the state itself goes back to normal
                state = LoadingState.NORMAL;
            } else if (state == LoadingState.PROGRESS || force) {
                button.clearAnimation();
            }
            updateEnabled();
        }
    }

    public boolean postDelayed(Runnable runnable, long delay) {
        return button.postDelayed(runnable, delay);
    }

    public boolean removeCallbacks(Runnable runnable) {
        return button.removeCallbacks(runnable);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
