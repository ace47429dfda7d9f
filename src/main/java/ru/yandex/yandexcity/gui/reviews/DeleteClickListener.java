/*
 * Handles the delete button of the delete-review dialog: when a delete listener is set, it logs an
 * analytics event and forwards the click, then it always dismisses the dialog.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class DeleteClickListener implements View.OnClickListener {
    final DeleteReviewDialog dialog;

    DeleteClickListener(DeleteReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.deleteListener != null) {
            Analytics.INSTANCE.logEvent("reviews.delete-review");
            this.dialog.deleteListener.onClick(v);
        }
        this.dialog.dismiss();
    }
}
