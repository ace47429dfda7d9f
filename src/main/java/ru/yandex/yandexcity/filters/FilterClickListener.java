/*
 * Click handler for filter items: flips the clicked checkable item and reports its tag and new
 * checked state to the owning layout's listener, if one is set.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

import ru.yandex.yandexcity.gui.GuiCheckedTextView;

class FilterClickListener implements View.OnClickListener {

    final FilterLayout filterLayout;

    FilterClickListener(FilterLayout filterLayout) {
        this.filterLayout = filterLayout;
    }

    public void onClick(View v) {
        GuiCheckedTextView view = (GuiCheckedTextView) v;
        view.toggle();
        if (filterLayout.listener != null) {
            filterLayout.listener.onValueToggled(view.getTag(), view.isChecked());
        }
    }
}
