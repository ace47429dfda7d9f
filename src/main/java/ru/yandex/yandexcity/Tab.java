/*
 * Names the screens; FragmentNavigator uses each constant's name() as a fragment tag.
 */
package ru.yandex.yandexcity;

public enum Tab {
    SPLASH, SEARCH, BOOKMARKS, PROFILE, SETTING, PHOTOS
}
