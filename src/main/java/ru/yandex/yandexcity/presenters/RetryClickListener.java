/*
 * Click handler that ends the upload: it hides the buttons, fades the panel, cancels the task and
 * notifies the callback.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PhotoUploadPresenter owner;

    RetryClickListener(PhotoUploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finishUpload();
    }
}
