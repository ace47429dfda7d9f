package ru.yandex.yandexcity.gui;

import android.view.View;

/**
 * Listener for monitoring events about sliding panels.
 */
public interface PanelSlideListener {
    /**
     * Called when a sliding panel's position changes.
     *
     * @param panel       The child view that was slid to an collapsed position
     * @param slideOffset The new offset of this sliding panel within its range, from 0-1
     */
    public void onPanelSlide(View panel, float slideOffset);

    /**
     * Called when a sliding panel becomes slid completely collapsed.
     *
     * @param panel The child view that was slid to an collapsed position
     */
    public void onPanelOpened(View panel);

    /**
     * Called when a sliding panel becomes slid completely expanded.
     *
     * @param panel The child view that was slid to a expanded position
     */
    public void onPanelClosed(View panel);
}
