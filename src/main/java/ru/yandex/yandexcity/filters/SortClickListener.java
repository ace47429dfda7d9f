/*
 * Click handler for sort options: a click on an unchecked option reports its tag as the new sort.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

import ru.yandex.yandexcity.gui.GuiCheckedTextView;

class SortClickListener implements View.OnClickListener {

    final FilterLayout filterLayout;

    SortClickListener(FilterLayout filterLayout) {
        this.filterLayout = filterLayout;
    }

    public void onClick(View v) {
        GuiCheckedTextView view = (GuiCheckedTextView) v;
        // Clicking the already-checked option does nothing, and checking itself is left to
        // setSelectedSort.
        if (!view.isChecked()) {
            if (filterLayout.listener != null) {
                filterLayout.listener.onSortChanged((FilterSort)view.getTag());
            }
        }
    }
}
