/*
 * Fades the clear button in or out as the search text becomes non-empty or empty. It also forwards
 * each resulting text to SearchBar.onQueryChanged.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ru.yandex.yandexcity.geo.ViewAnimator;

class SearchTextWatcher implements TextWatcher {
    final SearchBar searchBar;

    SearchTextWatcher(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // The button hides only when a deletion empties the field. It shows only when the whole
        // text was just inserted into an empty field. For example, typing 'a' gives length 1,
        // count 1, before 0 and shows it, while a second letter gives length 2, count 1 and
        // changes nothing.
        if (length == 0 && count == 0 && before > 0) {
            // hide
            ViewAnimator.animate(searchBar.clearButton, 2130968600, true);
        }
        else if (length == count && before == 0 && length > 0) {
            // show
            searchBar.clearButton.setVisibility(View.VISIBLE);
            ViewAnimator.animate(searchBar.clearButton, 2130968599);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SearchBar.onQueryChanged(searchBar, editable.toString());
    }
}
