/*
 * Handles the positive button of BookmarkChoiceDialog. It runs the secondary listener if one is
 * set, then always dismisses the dialog, with the listener running first.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    private final BookmarkChoiceDialog dialog;

    SecondaryClickListener(BookmarkChoiceDialog bookmarkGroupDialog) {
        this.dialog = bookmarkGroupDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.secondaryListener != null) {
            dialog.secondaryListener.onClick(v);
        }
        dialog.dismiss();
    }
}
