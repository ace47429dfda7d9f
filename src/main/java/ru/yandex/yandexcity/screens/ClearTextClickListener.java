/*
 * Vote listener for SelectCityFragment's suggest view: a click empties the filter bar's text and
 * hides the keyboard.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final SelectCityFragment fragment;

    ClearTextClickListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterBar.getEditText().setText("");
        fragment.filterBar.setKeyboardVisible(false);
    }
}
