/*
 * Click handler for a phone entry: when a route sheet is attached, it closes the phone popup and
 * passes the Phone from the view's tag to the sheet; otherwise it does nothing.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

import com.yandex.mapkit.search.Phone;

class PhoneClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    PhoneClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.routeSheet != null) {
            this.view.phonePopup.dismiss();
            this.view.routeSheet.onPhoneSelected((Phone) v.getTag());
        }
    }
}
