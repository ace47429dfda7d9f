/*
 * Loads the user's own review and then the whole review feed of a place, page after page. Once the
 * template entry arrives it always asks for the feed. Each received page passes its session to
 * acceptFeed, which keeps it, so hasNextPage and fetchNextPage act as a ReviewSession that
 * delegates to the latest feed.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.content.Context;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsManager;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class AllReviewsPresenter extends BaseReviewsPresenter implements ReviewSession {
    private ReviewSession currentFeed;

    public AllReviewsPresenter(ReviewsManager manager, GeoObject geoObject, Context context,
                               ReviewsFilter filter, ReviewsCallback reviewsCallback) {
        super(manager, geoObject, context, filter, reviewsCallback);
        createTemplateSession();
    }

    @Override
    protected boolean acceptEntry(ReviewsEntry entry) {
        return true;
    }

    @Override
    protected boolean acceptFeed(ReviewSession feed) {
        currentFeed = feed;
        // Returning the feed's own hasNextPage makes the feed listener keep fetching until no page
        // is left.
        return hasNextPage();
    }

    @Override
    public boolean hasNextPage() {
        return (currentFeed != null && currentFeed.hasNextPage());
    }

    @Override
    public void fetchNextPage(ReviewSession.ReviewListener listener) {
        Analytics.INSTANCE.logEvent("mapkit.start-reviews-request",
                new Pair<String, String>("oid", GeoObjectUtils.getOid(geoObject)),
                new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
                new Pair<String, String>("base", GeoObjectUtils.getMetadataType(geoObject)));
        // Needs acceptFeed to have run first; before that currentFeed is null.
        currentFeed.fetchNextPage(listener);
    }

    @Override
    public void cancel() {
        //nop
    }
}
