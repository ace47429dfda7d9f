/*
 * Posted task that makes the BookmarkGroupsFragment's adapter reload its bookmarks.
 */
package ru.yandex.yandexcity.screens;

class ReloadRunnable implements Runnable {
    final BookmarkGroupsFragment owner;
    ReloadRunnable(BookmarkGroupsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.adapter.reloadBookmarks();
    }
}
