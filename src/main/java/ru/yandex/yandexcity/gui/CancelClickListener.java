/*
 * Click handler that always closes the card buttons view's app popup, without notifying the picker
 * listener.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    CancelClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        this.view.appPopup.dismiss();
    }
}
