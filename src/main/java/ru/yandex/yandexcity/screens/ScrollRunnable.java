/*
 * Runnable that, when run, calls onVisibilityChanged on the listener's fragment with the
 * visibility flag that listener carries.
 */
package ru.yandex.yandexcity.screens;

class ScrollRunnable implements Runnable {
    final VisibilityAnimationListener owner;

    ScrollRunnable(VisibilityAnimationListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.fragment.onVisibilityChanged(owner.visible);
    }
}
