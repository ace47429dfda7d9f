/*
 * Handles clicks on a DropDownPopup's list by closing the popup first and then passing the click
 * on to the popup's listener.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;
import android.widget.AdapterView;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownPopup owner;
    
    DropDownItemClickListener (DropDownPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The popup is not null here, because this listener is attached only in show, which
        // creates the popup.
        owner.popup.dismiss();
        owner.itemClickListener.onItemClick(parent, view, position, id);
    }
}
