/*
 * Delete button handler for one review in the list. It opens a DeleteReviewDialog whose confirm
 * button runs DeleteConfirmClickListener, which reads this object's list, header and entry. The
 * cast in onClick needs the list view's context to be a FragmentActivity.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.yandex.mapkit.reviews.ReviewsEntry;

class ShowDeleteDialogClickListener implements View.OnClickListener {
    final ReviewsListView reviewsListView;

    final ListView listView;

    final ReviewsEntry entry;

    ShowDeleteDialogClickListener(ReviewsListView reviewsListView, ListView listView, ReviewsEntry entry) {
        this.reviewsListView = reviewsListView;
        this.listView = listView;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        DeleteReviewDialog dialog = new DeleteReviewDialog();
        dialog.setDeleteListener(new DeleteConfirmClickListener(this));
        dialog.show(((FragmentActivity) reviewsListView.getContext()).getSupportFragmentManager(), "dialog_delete_review");
    }

}
