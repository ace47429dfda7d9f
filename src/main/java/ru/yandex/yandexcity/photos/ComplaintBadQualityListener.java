/*
 * Dialog button handler that sends a bad-quality complaint through the viewer fragment and then
 * closes the dialog it was built with.
 */
package ru.yandex.yandexcity.photos;

import android.app.AlertDialog;
import android.view.View;

class ComplaintBadQualityListener implements View.OnClickListener {
    final PhotoViewerFragment owner;
    final AlertDialog dialog;

    ComplaintBadQualityListener(PhotoViewerFragment photoGalleryFragment2, AlertDialog dialog) {
        owner = photoGalleryFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The reason constant's name becomes the complaint_type value in the report request.
        owner.sendComplaint(ComplaintReason.ORGANIZATION_BAD_QUALITY);

        dialog.dismiss();
    }
}
