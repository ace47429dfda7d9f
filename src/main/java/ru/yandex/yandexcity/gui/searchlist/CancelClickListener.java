/*
 * Stops the current search loading when either cancel button in the search list is pressed; does
 * nothing while the list has no presenter.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SearchListView listView;

    CancelClickListener(SearchListView searchListView) {
        listView = searchListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.presenter != null) {
            listView.presenter.stopLoading();
        }
    }
}
