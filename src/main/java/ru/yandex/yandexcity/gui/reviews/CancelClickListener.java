/*
 * Click handler for the cancel button of the write-review dialog. It only dismisses the dialog and
 * sends nothing.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

/**
 * Закрывает диалог.
 */
class CancelClickListener implements View.OnClickListener {
    final WriteReviewDialog dialog;

    CancelClickListener(WriteReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
