/*
 * Hides the soft keyboard on any touch of the view it is attached to. It returns false so the
 * touch still reaches the view's own handling.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchBar searchBar;

    SearchTouchListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        searchBar.inputMethodManager.hideSoftInputFromWindow(searchBar.getEditText().getWindowToken(), 0);
        return false;
    }
}
