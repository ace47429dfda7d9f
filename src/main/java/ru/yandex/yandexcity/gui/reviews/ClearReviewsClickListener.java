/*
 * Click handler that empties the review list's container by removing all of its child views; no
 * data is reloaded.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class ClearReviewsClickListener implements View.OnClickListener {
    final ReviewsListView listView;

    ClearReviewsClickListener(ReviewsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.container.removeAllViews();
    }

}
