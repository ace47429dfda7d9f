/*
 * Tags naming each child screen shown inside the profile tab.
 */
package ru.yandex.yandexcity.navigation;

enum ProfilePage {
    PROFILE,
    ABOUT,
    REVIEW,
    DETAILS,
    ONLY_MAP,
    CARD
}
