/*
 * Called by BookmarkManager after each group write and each loaded group photo.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public interface DataChangeListener {
    void onDataChanged();
}
