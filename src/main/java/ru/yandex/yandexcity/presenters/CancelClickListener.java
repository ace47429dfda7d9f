/*
 * Click handler that slides the panel buttons away and restarts the upload, authorizing first when
 * the user is logged out.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoUploadPresenter owner;

    CancelClickListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showUploadButtonState();
        owner.showUploadState();
    }
}
