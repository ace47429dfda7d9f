/*
 * Acts on a tapped suggestion row and logs it. A toponym suggestion is written back into the query
 * with a trailing space, through setQuery with false as its second argument. Any other type is
 * submitted as a search at once. Both paths log the search text and type name.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import ru.yandex.yandexcity.analytics.Analytics;

class SuggestItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchBar searchBar;

    SuggestItemClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Suggest item = searchBar.suggestController.getSuggestItem(position);
        if (item.getType() == SuggestType.TOPONYM) {
            searchBar.setQuery(item.getSearchText() + " ", false);
        } else {
            searchBar.onSearchSubmit(item.getSearchText());
        }
        Analytics.INSTANCE.logEvent("suggest.open-suggest", new Pair[]
                {new Pair("text", item.getSearchText()), new Pair("type", item.getTypeName())});
    }
}
