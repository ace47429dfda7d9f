/*
 * Handles the negative button of BookmarkChoiceDialog. It runs the primary listener if one is set,
 * then always dismisses the dialog, with the listener running first.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
    private final BookmarkChoiceDialog dialog;

    PrimaryClickListener(BookmarkChoiceDialog bookmarkGroupDialog) {
        this.dialog = bookmarkGroupDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.primaryListener != null) {
            dialog.primaryListener.onClick(v);
        }
        dialog.dismiss();
    }
}
