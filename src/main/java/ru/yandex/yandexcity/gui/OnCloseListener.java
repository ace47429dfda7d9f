package ru.yandex.yandexcity.gui;

/**
 * Callback that the top action bar's click handler invokes when its home button is tapped.
 */
public interface OnCloseListener {
    void onMenuClosed();
}
