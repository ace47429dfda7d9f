/*
 * Touch handler for the zoomable image view. It feeds every event to the gesture and scale
 * detectors and tracks the touch mode and the press point. It drags the image while zoomed in or
 * pinching and treats a release close to the press as a click. After each event it reapplies the
 * image matrix and redraws.
 */
package ru.yandex.yandexcity.gui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {

    final ZoomableImageView view;

    ZoomTouchListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detectors run first, so a double-tap animation or pinch zoom has already started
        // before the mode is updated below.
        view.gestureDetector.onTouchEvent(event);
        view.scaleDetector.onTouchEvent(event);

        PointF currentTouch = new PointF(event.getX(), event.getY());

        // touch modes: 0 - none, 1 - drag, 2 - zoom
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.lastTouch.set(event.getX(), event.getY());
                view.startTouch.set(view.lastTouch);

                view.touchMode = 1;

                // The parent is kept from intercepting only when zoomed in, so at minimum scale a
                // scrolling parent still gets the gesture.
                if (view.currentScale > view.minScale) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Single-finger moves drag only when zoomed past the minimum, while moves in zoom
                // mode always reach drag.
                boolean scaledOrDragged = view.touchMode == 1 && (view.currentScale > view.minScale);
                if (view.touchMode == 2 || scaledOrDragged) {
                    view.drag(currentTouch);
                }

                break;
            case MotionEvent.ACTION_UP:
                view.touchMode = 0;
                int xDiff = (int) Math.abs(currentTouch.x - view.startTouch.x);
                int yDiff = (int) Math.abs(currentTouch.y - view.startTouch.y);
                // Movement under 3 pixels on both axes counts as a tap: a move of 2,1 clicks, but
                // 4,0 does not.
                if (xDiff < 3 && yDiff < 3) {
                    view.performClick();
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                view.lastTouch.set(event.getX(), event.getY());
                view.startTouch.set(view.lastTouch);

                view.touchMode = 2;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                view.touchMode = 0;

                break;
        }

        view.setImageMatrix(view.imageMatrix);

        view.invalidate();
        return true; // indicate event was handled
    }
}
