/*
 * Completes a submit from the write-review dialog. On success the dialog is dismissed and a toast
 * confirms the send. On error the views disabled by ReviewVoteClickListener are enabled again so
 * the user can retry, and an error toast is shown.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.ArrayList;
import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class VoteResultCallback implements ReviewsCallback {
    final ReviewVoteClickListener parent;
    /**
     * The touchable views disabled before sending; they are read only on error.
     */
    final ArrayList buttons;

    VoteResultCallback(ReviewVoteClickListener parent, ArrayList buttons) {
        this.parent = parent;
        this.buttons = buttons;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection entries) {

    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        parent.dialog.dismiss();
        // The activity is read after dismiss and may be null once the dialog is detached, in which
        // case no toast is shown.
        FragmentActivity activity = parent.dialog.getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.reviewSendSuccess, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        for (Object button : buttons) {
            ((View) button).setEnabled(true);
        }
        FragmentActivity activity = parent.dialog.getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.reviewSendError, Toast.LENGTH_LONG).show();
        }
    }
}
