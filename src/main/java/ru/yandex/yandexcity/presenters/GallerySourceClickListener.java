/*
 * Chooser dialog button that starts the image picker on the fragment's activity with flag false
 * and REQUEST_GALLERY, then dismisses the dialog. onPhotoPicked later matches that request code.
 */
package ru.yandex.yandexcity.presenters;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.geo.Utils2;

class GallerySourceClickListener implements View.OnClickListener {
    final PhotoUploadPresenter owner;
    final AlertDialog dialog;

    GallerySourceClickListener(PhotoUploadPresenter owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Utils2.startImagePicker(owner.fragment.getActivity(), false, PhotoUploadPresenter.REQUEST_GALLERY);
        dialog.dismiss();
    }
}
