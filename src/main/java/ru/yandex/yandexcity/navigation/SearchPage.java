/*
 * Tags naming each child screen the search tab can place.
 */
package ru.yandex.yandexcity.navigation;

enum SearchPage {
    CATEGORIES,
    ALL_CATEGORIES,
    CATEGORY,
    SELECT_CITY,
    LIST,
    CARD,
    DETAILS,
    REVIEW,
    ONLY_MAP,
    WHAT_IS_HERE,
    ONLY_CARD, FIND_CARD
}
