/*
 * Switches from the search list to the map when the header's expand control is clicked, provided
 * the list already has a presenter.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final SearchListView listView;

    ExpandClickListener(SearchListView searchListView) {
        listView = searchListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.presenter != null) {
            listView.presenter.showMap();
        }
    }
}
