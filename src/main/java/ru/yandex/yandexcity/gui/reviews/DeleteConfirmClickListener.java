/*
 * Confirm handler of the delete dialog. It first hides the list header, then asks the reviews
 * facade to delete the stored entry. DeleteCallback reports success or puts the header back on
 * error.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
    final ShowDeleteDialogClickListener parent;

    DeleteConfirmClickListener(ShowDeleteDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.listView.removeHeaderView(parent.reviewsListView.headerView);
        parent.reviewsListView.presenter.getFacade().deleteReview(parent.entry, new DeleteCallback(this));
    }

}
