/*
 * Interpolator that moves the image's scale linearly from its value at construction to a target.
 * Each frame is applied as a relative zoom around a fixed focus point.
 */
package ru.yandex.yandexcity.gui;

import android.view.animation.LinearInterpolator;

class ZoomInterpolator extends LinearInterpolator {
    final ZoomableImageView view;
    float targetScale;
    float focusX;
    float focusY;
    float startScale;

    public ZoomInterpolator(ZoomableImageView view, float targetScale, float focusX, float focusY) {
        this.view = view;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;

        startScale = view.currentScale;
    }

    @Override
    public float getInterpolation(float input) {
        float currentScale = startScale + (this.targetScale - startScale) * input;

        // Passes the ratio of the wanted scale to the view's current one: going from 1.0 to 1.8,
        // the wanted scale at input 0.5 is 1.4, so with the view at 1.2 the factor is about 1.17.
        float zoom = currentScale / view.currentScale;
        view.zoomTo(zoom, focusX, focusY);
        view.setImageMatrix(view.imageMatrix);

        view.invalidate();

        return super.getInterpolation(input);
    }
}
