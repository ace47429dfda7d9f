/*
 * Declares no methods. BookmarkGroupController passes an instance to GeoObjectListAdapter, which
 * keeps it.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public interface BookmarkCallbacks {
}
