/*
 * Wraps a call to the given ScrollViewInner's settle so that the call can be passed around as a
 * Runnable.
 */
package ru.yandex.yandexcity.gui;

class ScrollRunnable implements Runnable {
    final ScrollViewInner scrollView;
    
    ScrollRunnable(ScrollViewInner scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.settle();
    }
}
