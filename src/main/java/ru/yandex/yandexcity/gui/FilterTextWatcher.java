/*
 * Watches the filter bar's text and passes each finished edit to the bar's handleTextChanged.
 * During the change, onTextChanged swaps the clear and close buttons with animations when the
 * field goes from text to empty or from empty to text.
 */
package ru.yandex.yandexcity.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ru.yandex.yandexcity.geo.ViewAnimator;

class FilterTextWatcher implements TextWatcher {
    final FilterBar bar;

    FilterTextWatcher(FilterBar bar) {
        this.bar = bar;
    }

    public void afterTextChanged(Editable s) {
        this.bar.handleTextChanged(s.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // The field became empty by deletion: deleting the last 3 characters gives length 0, count
        // 0 and before 3, so the clear button animates out and the close button returns.
        if (length == 0 && count == 0 && before > 0) {
            ViewAnimator.animate(this.bar.clearButton, 2130968600, true);
            this.bar.closeButton.setVisibility(View.VISIBLE);
            ViewAnimator.animate(this.bar.closeButton, 2130968599);
        } else if (length == count && before == 0 && length > 0) {
            ViewAnimator.animate(this.bar.closeButton, 2130968600, true);
            this.bar.clearButton.setVisibility(View.VISIBLE);
            ViewAnimator.animate(this.bar.clearButton, 2130968599);
        }
    }
}
