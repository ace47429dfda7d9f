/*
 * Interpolator that, on every animation frame, passes the zoomable view's drag a point moved from
 * the fling's end position along the fling velocity. It then applies the image matrix and redraws.
 */
package ru.yandex.yandexcity.gui;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

class FlingInterpolator extends LinearInterpolator {
    final ZoomableImageView view;
    float startX;
    float startY;
    float velocityX;
    float velocityY;

    public FlingInterpolator(ZoomableImageView view, float startX, float startY, float velocityX, float velocityY) {
        this.view = view;
        this.startX = startX;
        this.startY = startY;
        // Velocity from the gesture detector is in pixels per second; dividing by 10 means that at
        // input 1 a fling of 1500 px/s puts the point 150 px from the start.
        this.velocityX = velocityX / 10;
        this.velocityY = velocityY / 10;
    }

    @Override
    public float getInterpolation(float input) {

        view.drag(new PointF(startX + this.velocityX * input, startY + this.velocityY * input));
        view.setImageMatrix(view.imageMatrix);
        view.invalidate();

        return super.getInterpolation(input);
    }
}
