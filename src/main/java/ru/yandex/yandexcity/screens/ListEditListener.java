/*
 * Handles the edit panel's buttons for a PlaceListFragment by setting the fragment's editing flag
 * and keeping the panel's expansion and the list's selection mode equal to it. One path enters
 * edit mode, one discards edits by reloading the list after a delay, and one saves the presenter's
 * current order into the group. While editing is true, showMapOnly does nothing, so the list
 * layout stays in place during edits.
 */
package ru.yandex.yandexcity.screens;

import static ru.yandex.yandexcity.geo.ViewAnimator.DEFAULT_DURATION;

import android.view.View;

import ru.yandex.yandexcity.presenters.bookmark.BookmarkActions;
import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Bookmark Group Actions listener
 */
class ListEditListener implements BookmarkActions {
    final PlaceListFragment owner;

    ListEditListener(PlaceListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRemove() {
        // Enters edit mode: the panel expands and the list switches to selection mode.
        owner.editing = true;
        owner.editPanel.setExpanded(owner.editing);
        owner.listPresenter.setSelectionMode(owner.editing);
        Analytics.INSTANCE.logEvent("list.edit-list");
    }

    @Override
    public void onOpenRoute() {
        // Leaves edit mode without saving anything.
        owner.editing = false;
        owner.editPanel.setExpanded(owner.editing);
        owner.listPresenter.setSelectionMode(owner.editing);
        View root = owner.getView();

        if (root != null) {
            // The reload waits twice the default animation duration, so the discarded edits are
            // replaced from bookmarkGroup after the panel has collapsed; if the view is already
            // gone, nothing is scheduled.
            root.postDelayed(new DelayedCancelRunnable(this), DEFAULT_DURATION * 2);
        }

        Analytics.INSTANCE.logEvent("list.cancel-edit-list");
    }

    @Override
    public void onShare() {
        // Leaves edit mode and saves the list as it stands.
        owner.editing = false;
        owner.editPanel.setExpanded(owner.editing);
        owner.listPresenter.setSelectionMode(owner.editing);

        // Clearing before addAll makes the group's list match the presenter's bookmarks exactly,
        // in their new order, with no duplicates.
        owner.bookmarkGroup.getObjects().clear();
        owner.bookmarkGroup.getObjects().addAll(owner.listPresenter.getBookmarks());
        // Handing the group to the bookmark manager persists it; the fragment's onDataChanged then
        // refreshes map and list.
        owner.hostActivity.getBookmarkManager().updateGroup(owner.bookmarkGroup);

        Analytics.INSTANCE.logEvent("list.done-edit-list");
    }

    @Override
    public void onEdit() {
        owner.hostActivity.getFragmentNavigator().goBack();
    }

    @Override
    public void onMoveToGroup() {
        // Returns the fragment to the full-list layout.
        owner.showFullList();
    }

}
