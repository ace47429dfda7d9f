/*
 * Handles the cancel button of BookmarkGroupDialog. It only dismisses the dialog and calls no
 * caller listener.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final BookmarkGroupDialog dialog;

    DismissClickListener(BookmarkGroupDialog bookmarkGroupDialog) {
        this.dialog = bookmarkGroupDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
