/*
 * Direction of a sliding panel's fling, passed to SlidingPanel.onFling.
 */
package ru.yandex.yandexcity.gui;

public enum SlideDirection {
    UP, DOWN
}
