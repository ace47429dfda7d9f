/*
 * States of the search panel; setPanelState acts specially only on CATEGORIES, SUGGEST and
 * PROGRESS.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

public enum PanelState {
    GONE,
    CATEGORIES,
    SUGGEST,
    MINIMIZED,
    ERROR,
    PROGRESS,
    LIST,
    MAP
}
