/*
 * Reacts to the card's like and dislike control. A logged-out user is sent to authorization with
 * LoginRetryCallback. For a logged-in user, Like or Dislike is logged and sent as a positive or
 * negative review that keeps any existing text, and None deletes the user's existing review.
 * Nothing happens unless the buttons, presenter and place are all present.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.app.Activity;
import android.util.Pair;

import com.yandex.mapkit.reviews.Vote;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class VoteActionHandler implements ReviewCallback {
    final CardFragmentReviewView view;

    VoteActionHandler(CardFragmentReviewView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        if (view.likeButtons != null && view.presenter != null && view.geoObject != null) {
            // The cast requires the view's context to be an Activity.
            if (!AuthManager.isLoggedIn(view.getContext())) {
                AuthManager.authorize((Activity) view.getContext(), new LoginRetryCallback(this));
            } else {
                switch (view.likeButtons.getVote()) {
                    case Like:
                        PositiveVoteCardListener positiveListener = new PositiveVoteCardListener(this);
                        Analytics.INSTANCE.logEvent("place.like",
                                new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(view.geoObject))),
                                new Pair<String, String>("category", GeoObjectUtils.getCategoryName(view.geoObject)),
                                new Pair<String, String>("oid", GeoObjectUtils.getOid(view.geoObject)),
                                new Pair<String, String>("uri", GeoObjectUtils.getUri2(view.geoObject)),
                                new Pair<String, String>("base", GeoObjectUtils.getMetadataType(view.geoObject)),
                                new Pair<String, String>("name", view.geoObject.getName()));
                        // ownReview is passed along, null on a first vote, together with its
                        // current description so the written text is kept. For example, switching
                        // a review with text from dislike to like resends it with that same text.
                        view.presenter.addReview(view.geoObject, view.ownReview, Vote.POSITIVE, view.ownReview == null ? null : view.ownReview.getContent().getDescriptionText(), positiveListener);
                        break;
                    case Dislike:
                        NegativeVoteCardListener negativeListener = new NegativeVoteCardListener(this);
                        Analytics.INSTANCE.logEvent("place.dislike",
                                new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(view.geoObject))),
                                new Pair<String, String>("category", GeoObjectUtils.getCategoryName(view.geoObject)),
                                new Pair<String, String>("oid", GeoObjectUtils.getOid(view.geoObject)),
                                new Pair<String, String>("uri", GeoObjectUtils.getUri2(view.geoObject)),
                                new Pair<String, String>("base", GeoObjectUtils.getMetadataType(view.geoObject)),
                                new Pair<String, String>("name", view.geoObject.getName()));
                        view.presenter.addReview(view.geoObject, view.ownReview, Vote.NEGATIVE, view.ownReview == null ? null : view.ownReview.getContent().getDescriptionText(), negativeListener);
                        break;
                    // Clearing the vote removes the whole review, text included. With no own
                    // review there is nothing to delete, and no request is made.
                    case None:
                        if (view.ownReview != null) {
                            view.presenter.deleteReview(view.ownReview, new VoteErrorCallback(this));
                        }
                        break;
                }
            }
        }
    }
}
