/*
 * Toggle handler for the app picker: when apps are shown it hides them, otherwise it cancels
 * through the picker listener; with no listener set it does nothing.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    ToggleClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.appPickerListener != null) {
            if (this.view.appsShown) {
                this.view.hideApps();
            } else {
                this.view.appPickerListener.onCancel();
            }
        }
    }
}
