/*
 * Cancel button handler that closes the delete-review dialog and does nothing else.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DeleteReviewDialog dialog;

    DismissClickListener(DeleteReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
