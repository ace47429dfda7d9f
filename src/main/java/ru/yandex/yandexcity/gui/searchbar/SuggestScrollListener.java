/*
 * Hides the soft keyboard when the user starts dragging the suggestion list while suggestions are
 * shown.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.widget.AbsListView;

class SuggestScrollListener implements AbsListView.OnScrollListener {
    final SearchBar searchBar;

    SuggestScrollListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings and idle states are ignored. Only the start of a touch scroll hides the keyboard,
        // and only while suggestions are shown.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && searchBar.isSuggestShown()) {
            searchBar.inputMethodManager.hideSoftInputFromWindow(searchBar.getEditText().getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
