/*
 * Confirm button handler: calls the dialog's confirmListener with the clicked view when one is
 * set, then dismisses the dialog either way.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CitySelectDialog dialog;

    ConfirmClickListener(CitySelectDialog citySelectDialog) {
        dialog = citySelectDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        dialog.dismiss();
    }
}
