/*
 * Chooser dialog button that starts the image picker on the fragment's activity with flag true and
 * REQUEST_CAMERA, then dismisses the dialog. onPhotoPicked later matches that request code.
 */
package ru.yandex.yandexcity.presenters;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.geo.Utils2;

class CameraSourceClickListener implements View.OnClickListener {
    final PhotoUploadPresenter owner;
    final AlertDialog dialog;

    CameraSourceClickListener(PhotoUploadPresenter owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Utils2.startImagePicker(owner.fragment.getActivity(), true, PhotoUploadPresenter.REQUEST_CAMERA);
        dialog.dismiss();
    }
}
