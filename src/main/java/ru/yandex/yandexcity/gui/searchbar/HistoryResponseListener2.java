/*
 * Receives the history lookup for one typed query and appends the returned entries, wrapped as
 * HistoryItemSuggest, to the adapter's suggestItems list, then asks the adapter to redraw. A null
 * response leaves both the list and the display untouched, and errors are ignored.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.text.TextUtils;

import com.yandex.mapkit.suggest.HistoryItem;
import com.yandex.mapkit.suggest.HistoryManager;

import java.util.List;

class HistoryResponseListener2 implements HistoryManager.HistoryListener {
    final SuggestAdapter2 searchBar;
    final String query;

    HistoryResponseListener2(SuggestAdapter2 searchBar, String query) {
        this.searchBar = searchBar;
        this.query = query;
    }

    @Override
    public void onHistoryError(com.yandex.runtime.Error error) {
    }

    @Override
    public void onHistoryResponse(List listOfItems) {
        if (listOfItems != null) {
        	int count = listOfItems.size();
            if (!TextUtils.isEmpty(query)) {
                // no more than 3 history items while a query is typed
            	count = Math.min(count, 3);
            }

            // count never exceeds the list size, so subList cannot throw; for example, 7 items
            // give the first 3 with a query and all 7 with an empty one.
            List<HistoryItem> subItems = ((List<HistoryItem>) listOfItems).subList(0, count);
            for (HistoryItem suggestItem : subItems) {
                searchBar.suggestItems.add(new HistoryItemSuggest(suggestItem));
            }
            searchBar.notifyDataSetChanged();
        }
    }

}
