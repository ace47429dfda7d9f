/*
 * Callbacks for a sliding panel's open, close, scroll and fling, with positions and deltas as
 * ints.
 */
package ru.yandex.yandexcity.gui;

public interface SlidingPanel {
    void onOpen();

    void onScroll(int position, int delta);

    void onFling(int position, int delta, float fraction, SlideDirection direction);

    void onClose();
}
