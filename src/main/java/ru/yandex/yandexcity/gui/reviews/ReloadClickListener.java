/*
 * Click handler on the reviews list that passes a reload request to the page's presenter through
 * onRefreshRequested.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ReviewsListView listView;

    ReloadClickListener(ReviewsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.presenter.onRefreshRequested();
    }

}
