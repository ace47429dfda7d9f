/*
 * Receives the result of a review deletion started by DeleteConfirmClickListener and reports it
 * with a long toast. The confirm listener removes the list header before deleting, so on failure
 * the header is added back, and on success it stays removed. Bulk entry results are ignored.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class DeleteCallback implements ReviewsCallback {
    final DeleteConfirmClickListener owner;

    DeleteCallback(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection<ReviewsEntry> entryGeoObjectMap) {
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry virtualEntry) {
        Toast.makeText(owner.parent.reviewsListView.getContext(), R.string.review_delete_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(GeoObject geoObject, com.yandex.runtime.Error error) {
        owner.parent.listView.addHeaderView(owner.parent.reviewsListView.headerView);

        Toast.makeText(owner.parent.reviewsListView.getContext(), R.string.review_delete_fail, Toast.LENGTH_LONG).show();
    }
}
