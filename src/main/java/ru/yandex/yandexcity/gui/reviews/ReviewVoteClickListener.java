/*
 * Submits the write-review dialog. With no vote chosen it only plays the rating buttons'
 * animation. Otherwise it disables every touchable view in the dialog, logs an analytics event and
 * sends the vote and text through the dialog's presenter. VoteResultCallback receives the disabled
 * views so it can enable them again on failure.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.reviews.Vote;

import java.util.ArrayList;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class ReviewVoteClickListener implements View.OnClickListener {
    final WriteReviewDialog dialog;
    final View rootView;

    ReviewVoteClickListener(WriteReviewDialog dialog, View rootView) {
        this.dialog = dialog;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        if (dialog.ratingButtons.getVote() == VoteState.None) {
            dialog.ratingButtons.playAnimation();
        } else {
            // The same list is disabled here and handed to the callback, so exactly these views
            // are re-enabled; while they are disabled a second submit cannot be started.
            ArrayList<View> buttons = rootView.getTouchables();
            for (View view : buttons) {
                view.setEnabled(false);
            }
            // Dislike maps to NEGATIVE and any other vote that is not None maps to POSITIVE.
            Vote vote = dialog.ratingButtons.getVote() == VoteState.Dislike ? Vote.NEGATIVE : Vote.POSITIVE;
            VoteResultCallback callback = new VoteResultCallback(this, buttons);

            // A missing entry, or one with a null or empty id, counts as a new review and logs
            // add-review; anything else logs update-review. The entry, possibly null, is still
            // passed to addReview unchanged.
            boolean addReview = dialog.entry == null || dialog.entry.getAtomEntry().getId() == null || dialog.entry.getAtomEntry().getId().isEmpty();
            if (addReview) {
                Analytics.INSTANCE.logEvent("add-review.add-review",
                        new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(dialog.geoObject))),
                        new Pair<String, String>("category", GeoObjectUtils.getCategoryName(dialog.geoObject)),
                        new Pair<String, String>("oid", GeoObjectUtils.getOid(dialog.geoObject)),
                        new Pair<String, String>("uri", GeoObjectUtils.getUri2(dialog.geoObject)),
                        new Pair<String, String>("base", GeoObjectUtils.getMetadataType(dialog.geoObject)),
                        new Pair<String, String>("name", dialog.geoObject.getName()));
            } else {
                Analytics.INSTANCE.logEvent("add-review.update-review",
                        new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(dialog.geoObject))),
                        new Pair<String, String>("category", GeoObjectUtils.getCategoryName(dialog.geoObject)),
                        new Pair<String, String>("oid", GeoObjectUtils.getOid(dialog.geoObject)),
                        new Pair<String, String>("uri", GeoObjectUtils.getUri2(dialog.geoObject)),
                        new Pair<String, String>("base", GeoObjectUtils.getMetadataType(dialog.geoObject)),
                        new Pair<String, String>("name", dialog.geoObject.getName()));
            }

            dialog.presenter.addReview(dialog.geoObject, dialog.entry, vote, dialog.getInputText(), callback);
        }
    }
}
