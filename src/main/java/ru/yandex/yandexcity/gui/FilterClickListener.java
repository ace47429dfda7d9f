/*
 * Dispatches filter bar button clicks by view id. The clear button empties the text and dispatches
 * clear, the cancel action dispatches cancel, and other ids are ignored.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

import ru.yandex.yandexcity.R;

class FilterClickListener implements View.OnClickListener {
    final FilterBar bar;

    FilterClickListener(FilterBar bar) {
        this.bar = bar;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_bar_clear_button:
                // Setting the text fires any text watcher on the edit text before dispatchClear
                // runs.
                this.bar.editText.setText("");
                this.bar.dispatchClear();
                return;
            case R.id.filter_bar_action_cancel:
                this.bar.dispatchCancel();
                return;
            default:
                return;
        }
    }
}
