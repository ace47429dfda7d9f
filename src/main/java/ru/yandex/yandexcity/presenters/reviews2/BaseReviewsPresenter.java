/*
 * Holds the shared flow for loading a place's reviews. createTemplateSession asks for the user's
 * own review, and ReviewsEntryListener hands it to the callback, records its author as authorKey
 * and, if acceptEntry agrees, calls requestFeed. ReviewFeedListener then passes each page through
 * filterEntries to the callback and uses acceptFeed to decide whether to fetch the next page.
 * Subclasses set the policy only through acceptEntry and acceptFeed.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.content.Context;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsEntrySession;
import com.yandex.mapkit.reviews.ReviewsManager;

import java.util.ArrayList;
import java.util.Collection;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

/**
 * Presents all the reviews via reviews session, using callback to report the results.
 */
public abstract class BaseReviewsPresenter {

    private final ReviewsManager manager;

    protected final GeoObject geoObject;
    final ReviewsCallback callback;
    final Context context;

    private final ReviewsFilter filter;

    private ReviewsEntrySession entrySession;
    /**
     * Package-visible so that ReviewFeedListener can fetch further pages from it or drop it.
     */
    ReviewSession feedSession;

    private final ReviewsEntrySession.EntryListener entryListener =
            new ReviewsEntryListener(BaseReviewsPresenter.this);

    final ReviewSession.ReviewListener feedListener =
            new ReviewFeedListener(BaseReviewsPresenter.this);

    /**
     * Normalized author name of the user's own review, or null; filterEntries drops feed entries
     * whose normalized author equals it.
     */
    String authorKey;

    public BaseReviewsPresenter(ReviewsManager manager, GeoObject geoObject, Context context,
                                ReviewsFilter filter, ReviewsCallback reviewsCallback) {
        this.manager = manager;
        this.geoObject = geoObject;
        this.context = context;
        this.filter = filter;
        this.callback = reviewsCallback;
    }

    protected abstract boolean acceptEntry(ReviewsEntry entry);

    protected abstract boolean acceptFeed(ReviewSession feed);

    protected void createTemplateSession() {
        entrySession = manager.reviewTemplate(GeoObjectUtils.getOid(geoObject), entryListener);
    }

    /**
     * Only drops references; neither session is cancelled here.
     */
    final void clearSessions() {
        if (entrySession != null) {
            entrySession = null;
        }

        if (feedSession != null) {
            feedSession = null;
        }
    }

    void requestFeed() {
        Analytics.INSTANCE.logEvent("mapkit.start-reviews-request",
                new Pair<String, String>("oid", GeoObjectUtils.getOid(geoObject)));

        feedSession = manager.reviews(GeoObjectUtils.getOid(geoObject));
        // If the first session reports no page, nothing is fetched and the callback receives no
        // entries.
        if (feedSession.hasNextPage()) {
            feedSession.fetchNextPage(feedListener);
        }
    }

    Collection<ReviewsEntry> filterEntries(Collection<ReviewsEntry> allReviews) {
        final ArrayList<ReviewsEntry> innerResults = new ArrayList<>();
        // Null ratings fall into neither POSITIVE nor NEGATIVE. For example, ratings 5, 3 and null
        // give [5] for POSITIVE, [3] for NEGATIVE and all three for any other filter.
        switch (filter) {
            case POSITIVE:
                for (ReviewsEntry entry : allReviews) {
                    if (entry.getContent().getRating() != null &&
                            entry.getContent().getRating() > 3) {
                        innerResults.add(entry);
                    }
                }
                break;
            case NEGATIVE:
                for (ReviewsEntry entry : allReviews) {
                    if (entry.getContent().getRating() != null &&
                            entry.getContent().getRating() <= 3) {
                        innerResults.add(entry);
                    }
                }
                break;
            default:
                innerResults.addAll(allReviews);
        }

        if (authorKey != null) {
            ArrayList<ReviewsEntry> withoutOwn = new ArrayList<>();
            for (ReviewsEntry entry : innerResults) {
                // Entries with no author, or whose author name is null, are kept, since equals
                // against null is false.
                if (entry.getAtomEntry().getAuthor() == null ||
                        !authorKey.equals(normalizeAuthor(entry.getAtomEntry().getAuthor().getName()))) {
                    withoutOwn.add(entry);
                }
            }
            return withoutOwn;
        }
        return innerResults;
    }

    static String normalizeAuthor(String authorName) {
        if (authorName == null) {
            return null;
        }
        // Dots and hyphens both become '#', so "a.b" and "a-b" normalize to the same key "a#b".
        return authorName.replace('.', '#').replace('-', '#');
    }
}
