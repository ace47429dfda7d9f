/*
 * Pinch handling: beginning a scale gesture puts the view in zoom touch mode, and each scale step
 * zooms by the detector's factor around the pinch focus.
 */
package ru.yandex.yandexcity.gui;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomableImageView view;

    ZoomScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // switch to zoom touch mode
        view.touchMode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is the change since the last accepted event, e.g. 1.05 for a 5% spread;
        // returning true makes the detector measure the next step from here.
        float scale = detector.getScaleFactor();
        view.zoomTo(scale, detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
