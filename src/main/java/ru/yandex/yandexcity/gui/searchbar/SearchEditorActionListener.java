/*
 * Submits the edit text's current contents when the keyboard's search action fires.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBar searchBar;

    SearchEditorActionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Other actions, such as done or next, return false
        // and are left to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = textView.getText().toString();
            searchBar.onSearchSubmit(query);
            handled = true;
        }
        return handled;
    }
}
