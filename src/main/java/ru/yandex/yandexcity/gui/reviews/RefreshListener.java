/*
 * Pull-to-refresh listener for the reviews list. A refresh gesture makes the page's presenter load
 * the reviews again, with the flag set to true.
 */
package ru.yandex.yandexcity.gui.reviews;

class RefreshListener implements com.handmark.pulltorefresh.library.l {
    final ReviewsListView listView;

    RefreshListener(ReviewsListView listView) {
        this.listView = listView;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.d baseRefreshableView) {
        listView.presenter.loadReviews(true);
    }

}
