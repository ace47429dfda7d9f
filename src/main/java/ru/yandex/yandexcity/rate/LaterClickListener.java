/*
 * Records a postponed rating, then dismisses the dialog it was created for.
 */
package ru.yandex.yandexcity.rate;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
    LaterClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        ActionLogger.rateLater(false);
        dialog.dismiss();
    }

    final RateDialog dialog;
}
