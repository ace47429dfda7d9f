/*
 * Click handler for an app entry: when a picker listener is set, it closes the app popup and
 * passes the RouteApp stored as the clicked view's tag to that listener. With no listener set, the
 * popup stays open.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class AppClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    AppClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.appPickerListener != null) {
            this.view.appPopup.dismiss();
            this.view.appPickerListener.onAppSelected((RouteApp) v.getTag());
        }
    }
}
