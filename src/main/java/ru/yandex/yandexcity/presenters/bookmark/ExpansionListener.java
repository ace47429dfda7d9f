/*
 * Expand and collapse callbacks; BookmarkGroupController hands one to its list view.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public interface ExpansionListener {
    void onExpand();
    void onCollapse();
}
