/*
 * Handles double taps and flings on the zoomable image view. A double tap animates the scale,
 * centred on the tap, to 1.0 when zoomed in past the minimum or to 1.8 otherwise. A fling animates
 * a drag along the fling velocity. Both work by giving one of the view's animations an
 * interpolator that changes the image on every frame.
 */
package ru.yandex.yandexcity.gui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.yandex.yandexcity.geo.ViewAnimator;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomableImageView view;

    ZoomGestureListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        view.zoomInAnimation.setDuration(ViewAnimator.DEFAULT_DURATION);
        if (view.currentScale > view.minScale) {
            view.zoomInAnimation.setInterpolator(new ZoomInterpolator(view, 1.0F, event.getX(), event.getY()));
        } else {
            view.zoomInAnimation.setInterpolator(new ZoomInterpolator(view, 1.8F, event.getX(), event.getY()));
        }

        view.startAnimation(view.zoomInAnimation);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        view.zoomOutAnimation.setDuration(ViewAnimator.DEFAULT_DURATION);

        view.zoomOutAnimation.setInterpolator(new FlingInterpolator(view,
                event2.getX(), event2.getY(), velocityX, velocityY));

        view.startAnimation(view.zoomOutAnimation);
        // Returns the superclass result, which is false for SimpleOnGestureListener, so the fling
        // is not reported as consumed.
        return super.onFling(event1, event2, velocityX, velocityY);
    }
}
