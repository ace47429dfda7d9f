/*
 * Reports the result of deleting the user's review from the card. Success shows a confirmation
 * toast; failure refreshes the like buttons through updateLikeButtons and shows a failure toast.
 * Entry lists need no handling here.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class VoteErrorCallback implements ReviewsCallback {
    final VoteActionHandler parent;

    VoteErrorCallback(VoteActionHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection entries) {

    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        Toast.makeText(parent.view.getContext(), R.string.reviewDeleteSuccess, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        parent.view.updateLikeButtons(false);
        Toast.makeText(parent.view.getContext(), R.string.reviewDeleteFail, Toast.LENGTH_LONG).show();
    }
}
