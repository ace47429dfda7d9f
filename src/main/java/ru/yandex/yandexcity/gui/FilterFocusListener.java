/*
 * Switches the filter bar between editing and idle layouts when focus changes. Gaining focus
 * dispatches a clear, shows the action view and hides the extra view; losing focus reverses the
 * visibility without dispatching.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class FilterFocusListener implements View.OnFocusChangeListener {
    final FilterBar bar;

    FilterFocusListener(FilterBar bar) {
        this.bar = bar;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.bar.dispatchClear();
            this.bar.actionView.setVisibility(View.VISIBLE);
            this.bar.extraView.setVisibility(View.GONE);
            return;
        }
        this.bar.actionView.setVisibility(View.GONE);
        this.bar.extraView.setVisibility(View.VISIBLE);
    }
}
