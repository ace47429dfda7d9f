/*
 * Enters edit mode on the edit button, which switches the adapter to selection mode and shows the
 * editing buttons.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;

    EditModeClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setEditMode(true);
    }
}
