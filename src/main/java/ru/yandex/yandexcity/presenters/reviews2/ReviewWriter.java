/*
 * Sends the user's review for one place: saveReview posts a new review or updates an existing one,
 * and deleteReview erases one. Both log analytics and report through a request listener. Posting
 * and updating both go through manager.update with an entry built by withUpdatedEntry, and whether
 * the entry has an atom id picks the request kind. The class reuses the base presenter to fetch
 * the template entry but refuses both the entry and the feed, so no review list is loaded.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.app.Activity;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.atom.AtomEntry;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewSpecificEntry;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsEntrySession;
import com.yandex.mapkit.reviews.ReviewsManager;
import com.yandex.mapkit.reviews.Tag;
import com.yandex.mapkit.reviews.Vote;

import java.util.ArrayList;
import java.util.Date;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;
import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

/**
 * Capable to send a review, update existing review, delete review.
 */
public class ReviewWriter extends BaseReviewsPresenter {
    private final ReviewsManager manager;

    /**
     * Session of the latest post or update, kept so that cancelUpdate can cancel it; deletes are
     * not stored here.
     */
    private ReviewsEntrySession updateTask;

    /**
     * These hold the same geoObject and callback values that were passed to the base constructor.
     */
    final GeoObject geoObject;
    final Activity activity;
    final ReviewsCallback callback;

    public ReviewWriter(ReviewsManager manager, GeoObject geoObject, Activity activity,
                        ReviewsCallback reviewsCallback) {
        super(manager, geoObject, activity, ReviewsFilter.ALL, reviewsCallback);
        this.manager = manager;
        this.geoObject = geoObject;
        this.activity = activity;
        this.callback = reviewsCallback;
    }

    @Override
    public void createTemplateSession() {
        super.createTemplateSession();
    }

    @Override
    protected boolean acceptEntry(ReviewsEntry entry) {
        // Returning false means the received own review is delivered to the callback but never
        // triggers a feed request.
        return false;
    }

    @Override
    protected boolean acceptFeed(ReviewSession feed) {
        return false;
    }

    final void cancelUpdate() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    public void saveReview(final ReviewsEntry entry, final Vote vote,
                           final String text) {
        // An entry counts as existing only with a non-empty atom id; a null entry, a null id and
        // an empty id all choose POST.
        final boolean isPost = (entry == null || entry.getAtomEntry().getId() == null || entry.getAtomEntry().getId().isEmpty());
        String oid = GeoObjectUtils.getOid(geoObject);

        // The PostReviewAction holds the same entry, vote and text, so running it repeats this
        // whole call.
        final ReviewRequestListener listener =
                new ReviewRequestListener(this,
                        isPost ? ReviewOperation.POST : ReviewOperation.UPDATE,
                        oid, vote, new PostReviewAction(this, entry, vote, text));

        final String login = AuthManager.getLogin(activity);

        if (isPost) {
            ActionLogger.logEvent("add-review.add-review");

            Analytics.INSTANCE.logEvent("mapkit.start-post-review-request",
                    new Pair<String, String>("login", login),
                    new Pair<String, String>("oid", oid),
                    new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
                    new Pair<String, String>("base", GeoObjectUtils.getMetadataType(geoObject)),
                    new Pair<String, String>("positive",
                            Boolean.toString(vote == Vote.POSITIVE))
            );
            // With no entry (no review yet, or it was just deleted) a new one for the place is
            // posted.
            final ReviewsEntry newEntry = withUpdatedEntry(entry, text, vote);
            if (newEntry != null) {
                // Posting also goes through manager.update, with the entry built from the place's
                // oid and a null atom id.
                updateTask = manager.update(newEntry, listener);
            } else {
                // If no entry was built, failure is reported directly, without any request.
                listener.onReviewsEntryError(new PostFailedError(this));
            }
        } else {
            Analytics.INSTANCE.logEvent("mapkit.start-update-review-request",
                    new Pair<String, String>("login", login),
                    new Pair<String, String>("oid", oid),
                    new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
                    new Pair<String, String>("base", GeoObjectUtils.getMetadataType(geoObject)),
                    new Pair<String, String>("positive", Boolean.toString(vote == Vote.POSITIVE))
            );
            final ReviewsEntry newEntry = withUpdatedEntry(entry, text, vote);
            if (newEntry != null) {
                updateTask = manager.update(newEntry, listener);
            } else {
                // Same as the post branch, but the failure is an UpdateFailedError.
                listener.onReviewsEntryError(new UpdateFailedError(this));
            }
        }
    }

    /**
     * entry must be non-null. Its content's business id, not the writer's geoObject, names the
     * review to erase and is the oid that gets logged.
     */
    public void deleteReview(final ReviewsEntry entry) {
        final ReviewRequestListener listener =
                new ReviewRequestListener(this,
                        ReviewOperation.DELETE, entry.getContent().getBusinessId(),
                        entry.getContent().getUserVote(), new DeleteReviewAction(this, entry));

        Analytics.INSTANCE.logEvent("mapkit.start-delete-review-request",
                new Pair<String, String>("login", AuthManager.getLogin(activity)),
                new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
                new Pair<String, String>("base", GeoObjectUtils.getMetadataType(geoObject)),
                new Pair<String, String>("oid", entry.getContent().getBusinessId()));

        // Whatever erase returns is not kept, so cancelUpdate has no effect on a delete.
        manager.erase(entry.getContent().getBusinessId(), listener);
    }

    /**
     * The rating follows the vote alone: POSITIVE gives 5.0, and any other vote, null included,
     * gives 1.0. All other content fields are copied; a null entry stands for an empty one of the
     * place.
     */
    private ReviewsEntry withUpdatedEntry(ReviewsEntry entry, String text, Vote vote) {
        float rating = (vote == Vote.POSITIVE) ? 5.0f : 1.0f;
        if (entry == null) {
            // The empty entry built here has no atom id or author, the current time, the place's
            // oid as business id, zero positive and negative counts and an empty tag list.
            entry = new ReviewsEntry(new AtomEntry(null, null, new Date(), null), new ReviewSpecificEntry(
                    GeoObjectUtils.getOid(geoObject), null, null, null, 0, 0, null, new ArrayList<Tag>(), null));
        }

        ReviewsEntry newEntry = null;
        if (entry != null) {
            final ReviewSpecificEntry spec = entry.getContent();
            final ReviewSpecificEntry newSpecific =
                    new ReviewSpecificEntry(
                            spec.getBusinessId(),
                            text,
                            spec.getSnippet(),
                            rating,
                            spec.getPositive(),
                            spec.getNegative(),
                            vote,
                            spec.getTag(),
                            spec.getStatus()
                    );
            // The original atom entry is reused unchanged, so its id, or lack of one, goes with
            // the request.
            newEntry = new ReviewsEntry(entry.getAtomEntry(), newSpecific);
        }
        return newEntry;
    }
}
