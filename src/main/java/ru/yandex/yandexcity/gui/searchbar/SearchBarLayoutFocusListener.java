/*
 * Changes the search bar layout's stroke width with focus: its padding value when focused, its
 * cornerRadius value otherwise. It then requests a redraw.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.View;

class SearchBarLayoutFocusListener implements View.OnFocusChangeListener {
    final SearchBarLayout layout;

    SearchBarLayoutFocusListener(SearchBarLayout layout) {
        this.layout = layout;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        layout.strokePaint.setStrokeWidth(hasFocus ? layout.padding : layout.cornerRadius);
        layout.invalidate();
    }
}
