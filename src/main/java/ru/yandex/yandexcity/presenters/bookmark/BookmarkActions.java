/*
 * Handlers for the five buttons of BookmarkActionsPanel, called through ActionClickListener.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public interface BookmarkActions {
    void onRemove();

    void onOpenRoute();

    void onShare();

    void onEdit();

    void onMoveToGroup();
}
