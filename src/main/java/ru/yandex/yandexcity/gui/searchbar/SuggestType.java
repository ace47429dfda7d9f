/*
 * Kinds of suggestion; UNDEFINED covers element types that have no kind of their own.
 */
package ru.yandex.yandexcity.gui.searchbar;

public enum SuggestType {
    HISTORY,
    TOPONYM,
    BUSINESS,
    UNDEFINED
}
