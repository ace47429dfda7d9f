package ru.yandex.yandexcity.screens;

/**
 * An action that was requested while the fragment was not visible yet
 */
public enum PendingAction {
    NONE,
    /**
     * Makes the full list show when the card next becomes visible.
     */
    SHOW_SERP,
}
