/*
 * Receives the outcome of one review post, update or erase session and turns it into analytics, a
 * feed refresh and a presenter callback. Entry and erase callbacks both end in handleEntry or
 * handleError, and erase completion passes a null entry. Success and failure each log an event
 * named after the operation, then reload the presenter's feed when it has a geo object, then
 * report. Authorization failures instead start sign-in and hand over to RetryAfterAuth, which
 * either retries the request or reports the error later.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.util.Pair;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsEntrySession;
import com.yandex.mapkit.reviews.ReviewsEraseSession;
import com.yandex.mapkit.reviews.Vote;
import com.yandex.runtime.Error;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Listens to the results of post, update and delete review requests.
 */
class ReviewRequestListener
        implements ReviewsEntrySession.EntryListener, ReviewsEraseSession.CompletionListener {

    /**
     * Chooses which analytics event name is logged.
     */
    private final ReviewOperation requestType;
    final ReviewWriter presenter;
    /**
     * Run by RetryAfterAuth to resend the request once sign-in succeeds.
     */
    final ReviewAction retryCallback;
    /**
     * Logged as "oid" in every event.
     */
    private final String origReviewId;
    /**
     * Read only to log the positive flag after a successful post or update.
     */
    private Vote vote;

    public ReviewRequestListener(ReviewWriter writer, ReviewOperation requestType,
                                 String origReviewId, Vote vote, ReviewAction retryCallback) {
        this.presenter = writer;
        this.requestType = requestType;
        this.origReviewId = origReviewId;
        this.vote = vote;
        this.retryCallback = retryCallback;
    }

    @Override
    public void onReviewsEntryReceived(ReviewsEntry entry) {
        handleEntry(entry);
    }

    @Override
    public void onReviewsEntryError(Error error) {
        handleError(error);
    }

    @Override
    public void onReviewsEraseCompleted() {
        // Erase yields no entry, so the callback receives null for deletes.
        handleEntry(null);
    }

    @Override
    public void onReviewsEraseError(Error error) {
        handleError(error);
    }

    /**
     * Failure events carry the error text, login, object uri, metadata type and oid, and never the
     * vote.
     */
    private void handleError(Error error) {
        switch (requestType) {
            case POST:
                Analytics.INSTANCE.logEvent("mapkit.end-post-review-request",
                        Pair.create("error", error.toString()),
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("oid", origReviewId));
                break;
            case UPDATE:
                Analytics.INSTANCE.logEvent("mapkit.end-update-review-request",
                        Pair.create("error", error.toString()),
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("oid", origReviewId));
                break;
            case DELETE:
                Analytics.INSTANCE.logEvent("mapkit.end-delete-review-request",
                        Pair.create("error", error.toString()),
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("oid", origReviewId));
                break;
        }
        // The feed is refreshed before reporting, on failure too, whenever a geo object is set.
        if (presenter.geoObject != null) {
            presenter.requestFeed();
        }
        ErrorType errorType = ErrorMapper.toErrorType(error);
        // Defers reporting: onError reaches the callback only if sign-in ends without a login.
        if (errorType == ErrorType.AUTHORIZATION) { // wait for auth result, try again
            AuthManager.authorize(presenter.activity, new RetryAfterAuth(this, error));
        } else { // other errors
            presenter.callback.onError(presenter.geoObject, error);
        }
    }

    private void handleEntry(ReviewsEntry entry) {
        // Post and update success events add "positive", true only for Vote.POSITIVE, so a null
        // vote logs "false".
        switch (requestType) {
            case POST:
                Analytics.INSTANCE.logEvent("mapkit.end-post-review-request",
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("oid", origReviewId),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("positive", Boolean.toString(vote == Vote.POSITIVE)));
                break;
            case UPDATE:
                Analytics.INSTANCE.logEvent("mapkit.end-update-review-request",
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("oid", origReviewId),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("positive", Boolean.toString(vote == Vote.POSITIVE)));
                break;
            // Delete success events carry no positive flag.
            case DELETE:
                Analytics.INSTANCE.logEvent("mapkit.end-delete-review-request",
                        Pair.create("login", AuthManager.getLogin(presenter.activity)),
                        Pair.create("uri", GeoObjectUtils.getUri2(presenter.geoObject)),
                        Pair.create("base", GeoObjectUtils.getMetadataType(presenter.geoObject)),
                        Pair.create("oid", origReviewId));
                break;
        }
        if (presenter.geoObject != null) {
            presenter.requestFeed();
        }
        // Reached after the feed request is issued; entry is null after an erase.
        presenter.callback.onReviewsEntry(presenter.geoObject, entry);
    }
}
