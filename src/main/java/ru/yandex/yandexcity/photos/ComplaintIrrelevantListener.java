/*
 * Dialog button handler that sends an irrelevant-photo complaint through the viewer fragment and
 * then closes the dialog it was built with.
 */
package ru.yandex.yandexcity.photos;

import android.app.AlertDialog;
import android.view.View;

class ComplaintIrrelevantListener implements View.OnClickListener {
    final PhotoViewerFragment owner;
    final AlertDialog dialog;

    ComplaintIrrelevantListener(PhotoViewerFragment photoGalleryFragment2, AlertDialog dialog) {
        this.owner = photoGalleryFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed only after sendComplaint returns.
        owner.sendComplaint(ComplaintReason.ORGANIZATION_IRRELEVANT);

        dialog.dismiss();
    }
}
