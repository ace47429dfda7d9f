/*
 * Click handler bound to one review entry. It passes that stored entry unchanged to the list page
 * presenter's writeReview.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

import com.yandex.mapkit.reviews.ReviewsEntry;

class ReviewClickListener implements View.OnClickListener {
    final ReviewsListView listView;

    final ReviewsEntry entry;

    ReviewClickListener(ReviewsListView listView, ReviewsEntry entry) {
        this.listView = listView;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        listView.presenter.writeReview(entry);
    }

}
