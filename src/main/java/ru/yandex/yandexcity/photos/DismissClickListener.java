/*
 * Dialog button handler whose click only dismisses the dialog it was given and takes no action on
 * the fragment.
 */
package ru.yandex.yandexcity.photos;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;
    final AlertDialog dialog;

    DismissClickListener(PhotoViewerFragment photoGalleryFragment2, AlertDialog dialog) {
        owner = photoGalleryFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
