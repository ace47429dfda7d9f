package ru.yandex.yandexcity.geo;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/** View animation utility. */
public class ViewAnimator {

    /** Base animation duration */
    public static int DEFAULT_DURATION = 200;

    /**
     * Applies specified animation to the view
     * 
     * @param view the view to apply animation to
     * @param anim the animation
     */
    public static void animate(View view, int anim) {
        // The view ends VISIBLE, since hide defaults to false.
        animate(view, anim, false);
    }

    /**
     * Applies specified animation to the view
     * 
     * @param view the view to apply animation to
     * @param anim the animation
     * @param hide if {@code true} hide view when animation finished,
     *            {@code otherwise} - show.
     */
    public static void animate(View view, int anim, boolean hide) {
        // anim is an animation resource id, loaded with the view's own context.
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                anim);
        startAnimation(view, animation, hide);
    }

    /**
     * Applies specified animation to the view.
     * 
     * @param view the view to apply animation to.
     * @param listener the animation listener.
     * @param anim the animation.
     * @param hide if {@code true} hide view when animation finished,
     *            {@code otherwise} - show.
     */
    public static void startAnimation(View view, AnimationListener listener,
            Animation anim, boolean hide) {
        // Cancels any animation the view is running, so the new one starts from its first frame
        // instead of continuing the old one.
        view.clearAnimation();
        // The view must be visible while it animates, even for a hide, because a GONE view is not
        // drawn. The final visibility is set only when the animation ends, so hiding an already
        // hidden view shows it sliding or fading out once.
        view.setVisibility(View.VISIBLE);
        // The wrapper calls the caller's listener, which may be null, and then applies the end
        // visibility.
        anim.setAnimationListener(new VisibilityAnimationListener(view, listener,
                hide));
        view.startAnimation(anim);
    }

    /**
     * Applies specified animation to the view.
     * 
     * @param view the view to apply animation to.
     * @param anim the animation.
     * @param hide if {@code true} hide view when animation finished,
     *            {@code otherwise} - show.
     */
    public static void startAnimation(View view, Animation anim, boolean hide) {
        startAnimation(view, null, anim, hide);
    }

    /**
     * Alpha runs from 1 (opaque) to 0. The duration is in milliseconds, and DEFAULT_DURATION is
     * 200. fillAfter is not set, so the end state is left to the visibility listener.
     */
    public static Animation createFadeOut(int duration) {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(duration);
        return fadeOut;
    }

    public static Animation createFadeIn(int duration) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        return fadeIn;
    }

    /**
     * RELATIVE_TO_SELF values are fractions of the view's own size. Y goes from 0 to -1, ending
     * one full height above its place.
     */
    public static Animation createSlideOutUp(int duration) {
        Animation slideLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -1.0f);
        slideLeft.setDuration(duration);
        return slideLeft;
    }

    /**
     * Mirror of createSlideOutUp: it starts one height above and drops into place.
     */
    public static Animation createSlideInDown(int duration) {
        Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRight.setDuration(duration);
        return slideRight;
    }

    /**
     * Ends one full height below its place.
     */
    public static Animation createSlideOutDown(int duration) {
        Animation slideLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        slideLeft.setDuration(duration);
        return slideLeft;
    }

    /**
     * Starts one height below and rises into place.
     */
    public static Animation createSlideInUp(int duration) {
        Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRight.setDuration(duration);
        return slideRight;
    }

    /**
     * X starts one full width to the right and moves to 0.
     */
    public static Animation createSlideInRight(int duration) {
        Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRight.setDuration(duration);
        return slideRight;
    }

    /**
     * X moves from 0 to one full width to the right.
     */
    public static Animation createSlideOutRight(int duration) {
        Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRight.setDuration(duration);
        return slideRight;
    }

    /**
     * Starts one width to the left and moves into place.
     */
    public static Animation createSlideInLeft(int duration) {
        Animation slideLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideLeft.setDuration(duration);
        return slideLeft;
    }

    /**
     * Ends one width to the left.
     */
    public static Animation createSlideOutLeft(int duration) {
        Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRight.setDuration(duration);
        return slideRight;
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void hideToLeft(View view) {
        // Show and hide helpers are named after the side the view leaves from or comes from. The
        // creators are named after the motion, so showFromBottom uses createSlideInUp and
        // hideToBottom uses createSlideOutDown.
        startAnimation(view, createSlideOutLeft(DEFAULT_DURATION), true);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void showFromLeft(View view) {
        startAnimation(view, createSlideInLeft(DEFAULT_DURATION), false);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void hideToRight(View view) {
        startAnimation(view, createSlideOutRight(DEFAULT_DURATION), true);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void showFromRight(View view) {
        startAnimation(view, createSlideInRight(DEFAULT_DURATION), false);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void hideToBottom(View view) {
        startAnimation(view, createSlideOutDown(DEFAULT_DURATION), true);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void showFromBottom(View view) {
        startAnimation(view, createSlideInUp(DEFAULT_DURATION), false);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void hideToTop(View view) {
        startAnimation(view, createSlideOutUp(DEFAULT_DURATION), true);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void showFromTop(View view) {
        startAnimation(view, createSlideInDown(DEFAULT_DURATION), false);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void fadeOut(View view) {
        // Fades follow the same visibility rule: the view is GONE after fadeOut and VISIBLE after
        // fadeIn.
        startAnimation(view, createFadeOut(DEFAULT_DURATION), true);
    }

    /**
     * 
     * @param view the view to apply animation to
     */
    public static void fadeIn(View view) {
        startAnimation(view, createFadeIn(DEFAULT_DURATION), false);
    }
}
