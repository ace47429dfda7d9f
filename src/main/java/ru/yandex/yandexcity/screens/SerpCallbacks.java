/*
 * Holds the PlaceListFragment and declares no members of its own; PlaceListFragment passes it to
 * the list controller as its BookmarkCallbacks.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.presenters.bookmark.BookmarkCallbacks;

class SerpCallbacks implements BookmarkCallbacks {
    final PlaceListFragment owner;

    SerpCallbacks(PlaceListFragment fragment) {
        owner = fragment;
    }
}
