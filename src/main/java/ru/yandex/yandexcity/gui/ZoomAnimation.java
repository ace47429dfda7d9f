/*
 * Plain Animation that holds its zoomable image view and adds no behaviour of its own.
 */
package ru.yandex.yandexcity.gui;

import android.view.animation.Animation;

class ZoomAnimation extends Animation {
    final ZoomableImageView view;

    ZoomAnimation(ZoomableImageView view) {
        this.view = view;
    }
}
