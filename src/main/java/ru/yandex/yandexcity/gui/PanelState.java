package ru.yandex.yandexcity.gui;

/**
 * Enumeration which describes current state of sliding panel.
 */
enum PanelState {
    /**
     * PanelDragCallback writes this state once the drag helper returns to idle.
     */
    EXPANDED,
    COLLAPSED
}
