/*
 * Dialog button handler that asks the viewer fragment to delete the current photo and then
 * dismisses the dialog.
 */
package ru.yandex.yandexcity.photos;

import android.app.AlertDialog;
import android.view.View;

class DismissAfterRefreshListener implements View.OnClickListener {
    final PhotoViewerFragment owner;
    final AlertDialog dialog;

    DismissAfterRefreshListener(PhotoViewerFragment photoGalleryFragment2, AlertDialog dialog) {
        owner = photoGalleryFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.deletePhoto();

        dialog.dismiss();
    }
}
