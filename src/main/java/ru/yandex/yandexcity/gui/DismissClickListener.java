/*
 * Click handler that always closes the card buttons view's phone popup.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    DismissClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        this.view.phonePopup.dismiss();
    }
}
