/*
 * Tags naming each child screen the bookmarks tab can place in its container.
 */
package ru.yandex.yandexcity.navigation;

enum BookmarkPage {
    GROUP,
    LIST,
    CARD,
    DETAILS,
    REVIEW,
    ONLY_MAP
}
