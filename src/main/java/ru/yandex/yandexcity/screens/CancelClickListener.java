/*
 * Leaves edit mode on the cancel button without handing the adapter's list to the bookmark
 * manager, unlike the done button.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;

    CancelClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setEditMode(false);
    }
}
