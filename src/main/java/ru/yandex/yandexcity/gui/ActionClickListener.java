/*
 * Click handler that tells the card buttons view's dismissable to dismiss, or does nothing when
 * none is set.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    ActionClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.dismissable != null) {
            this.view.dismissable.dismiss();
        }
    }
}
