/*
 * Base fragment for card screens: it inflates a shared container layout that subclasses wrap their
 * own content into, and it turns each fragment transition into hook calls. onCreateAnimation
 * attaches a VisibilityAnimationListener that carries the visibility the card will end in, and it
 * calls onAnimationStarted right away with that same flag. onHiddenChanged then reports onShown or
 * onHidden, but only when the last animated transition used card_up or card_down. Subclasses
 * override the empty hooks and handleBackPress.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class BaseCardFragment extends Fragment {
    /**
     * Set only for card_up and card_down, and reset at the start of each transition that reaches
     * the animated branch; it gates the onShown/onHidden dispatch in onHiddenChanged.
     */
    private boolean animationPending = false;
    private boolean animationsEnabled = true;

    /**
     * Default back handling consumes nothing; subclasses return true when they handled the press
     * themselves.
     */
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is inflated unattached so subclasses can insert their content at index 0
        // and return the container.
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation anim;
        // Detached fragments fall back to the framework's default animation and get no listener
        // and no hook call.
        if (isDetached() || !animationsEnabled) {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            // The card ends visible only if it is neither hidden nor being removed; this flag is
            // used whenever no specific animation rule applies.
            final boolean visible = !isHidden() && !isRemoving();
            animationPending = false;
            // Single-pass loop used as a breakable block: a zero resource id or a null load breaks
            // out to the empty-animation fallback below.
            do {
                if (nextAnim == 0) {
                    break;
                }
                anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                if (anim == null) {
                    break;
                }
                boolean listenerVisible = false;
                // card_up passes visible=false to the listener and the hook, and card_down passes
                // true; any other animation passes the computed visible flag.
                if (nextAnim == R.anim.card_up) {
                    animationPending = true;
                } else if (nextAnim == R.anim.card_down) {
                    animationPending = true;
                    listenerVisible = true;
                } else {
                    listenerVisible = visible;
                }
                anim.setAnimationListener(new VisibilityAnimationListener(this, listenerVisible));
                onAnimationStarted(listenerVisible);
                return anim;
            }
            while (false);

            // No transition animation given: use an empty one so visibility callbacks still fire
            anim = new CardAnimation(this);
            // Given the standard ViewAnimator duration so the empty animation still spans time
            // before its listener's end callback.
            anim.setDuration(ViewAnimator.DEFAULT_DURATION);
            anim.setAnimationListener(new VisibilityAnimationListener(this, visible));
            onAnimationStarted(visible);
        }
        return anim;
    }

    /**
     * Called synchronously with the visibility handed to the animation listener, before the
     * animation runs; empty here.
     */
    protected void onAnimationStarted(boolean visible) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Without a view there is nothing to show or hide, so the hooks are skipped.
        if (getView() == null) {
            return;
        }

        // Hooks fire only after a card_up/card_down transition, and reopen is true on both
        // branches.
        if (animationPending) {
            if (!hidden) {
                onShown(true);
            } else {
                onHidden(true);
            }
        }
    }

    protected void onShown(boolean reopen) {
    }

    protected void onHidden(boolean reopen) {
    }

    protected void onVisibilityChanged(boolean visible) {
    }
}
