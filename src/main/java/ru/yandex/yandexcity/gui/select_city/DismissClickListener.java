/*
 * Closes the city dialog when its cancel button is clicked, without calling any confirm listener.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CitySelectDialog dialog;

    DismissClickListener(CitySelectDialog citySelectDialog) {
        dialog = citySelectDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
