/*
 * Handles the confirm button of BookmarkGroupDialog. It runs the caller's confirm listener if one
 * is set, then always dismisses the dialog, with the listener running first.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final BookmarkGroupDialog dialog;

    ConfirmClickListener(BookmarkGroupDialog bookmarkGroupDialog) {
        this.dialog = bookmarkGroupDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        dialog.dismiss();
    }
}
