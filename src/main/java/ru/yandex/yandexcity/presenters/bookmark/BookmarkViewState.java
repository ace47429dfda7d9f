/*
 * Display states of the bookmark screen; BookmarkMapPresenter starts in GONE.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public enum BookmarkViewState {
    GONE,
    LIST,
    FULL_MAP,
    CARD,
    MAP_SINGLE_OBJECT
}
