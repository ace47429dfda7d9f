/*
 * On done, saves the adapter's current bookmark lists through the bookmark manager, then leaves
 * edit mode; the save comes first, so it uses the edited list.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;

    DoneClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.getBookmarkManager().addBookmarks(owner.adapter.getBookmarks());
        owner.setEditMode(false);
    }
}
