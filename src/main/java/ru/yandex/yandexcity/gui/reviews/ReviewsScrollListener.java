package ru.yandex.yandexcity.gui.reviews;

import android.widget.AbsListView;

/**
 * Scroll listener of the review list. Pages are fetched by the presenter itself, so it does nothing.
 */
class ReviewsScrollListener implements AbsListView.OnScrollListener {
    final ReviewsListView listView;

    ReviewsScrollListener(ReviewsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
