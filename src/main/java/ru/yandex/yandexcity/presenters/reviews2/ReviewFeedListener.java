/*
 * Handles each feed page for a presenter. It logs the result count and sends the filtered entries
 * to the callback. It then either fetches the next page with the presenter's shared listener or
 * drops the feed session. A feed error goes to the callback and clears both sessions.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.util.Pair;

import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsFeed;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class ReviewFeedListener implements ReviewSession.ReviewListener {
    final BaseReviewsPresenter presenter;

    ReviewFeedListener(BaseReviewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReviewsFeedReceived(ReviewsFeed feed) {
        Analytics.INSTANCE.logEvent("mapkit.end-reviews-request",
                new Pair<String, String>("result_count",
                        String.valueOf(feed.getEntries().size())),
                new Pair<String, String>("uri",
                        GeoObjectUtils.getUri2(presenter.geoObject)),
                new Pair<String, String>("oid",
                        GeoObjectUtils.getOid(presenter.geoObject)),
                new Pair<String, String>("base",
                        GeoObjectUtils.getMetadataType(presenter.geoObject)));

        // Called first only for its side effect, since AllReviewsPresenter records the session
        // here; the result is ignored.
        presenter.acceptFeed(this.presenter.feedSession);
        presenter.callback.onEntries(presenter.geoObject, presenter.filterEntries(feed.getEntries()));

        if (presenter.feedSession != null) {
            // A true result fetches again with the same listener, so pages arrive one after
            // another until acceptFeed returns false.
            if (presenter.acceptFeed(this.presenter.feedSession)) {
                presenter.feedSession.fetchNextPage(this.presenter.feedListener);
            } else {
                presenter.feedSession = null;
                presenter.clearSessions();
            }
        }
    }

    @Override
    public void onReviewsFeedError(com.yandex.runtime.Error error) {
        presenter.callback.onError(presenter.geoObject, error);
        presenter.clearSessions();
    }
}
