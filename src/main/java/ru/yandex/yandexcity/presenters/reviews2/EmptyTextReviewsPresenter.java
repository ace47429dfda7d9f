/*
 * After the user's review arrives, acceptEntry lets the feed load only for a null entry or one
 * with empty description text. Because acceptFeed refuses every feed, ReviewFeedListener drops the
 * session after the first page.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsManager;

import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

/**
 * Loads the first page of reviews only when the user's own review is missing or has no text.
 */
public class EmptyTextReviewsPresenter extends BaseReviewsPresenter {

    public EmptyTextReviewsPresenter(ReviewsManager manager, GeoObject geoObject, Context context,
                                     ReviewsFilter filter, ReviewsCallback reviewsCallback) {
        super(manager, geoObject, context, filter, reviewsCallback);
        createTemplateSession();
    }

    @Override
    protected boolean acceptEntry(ReviewsEntry entry) {
        return hasEmptyText(entry);
    }

    @Override
    protected boolean acceptFeed(ReviewSession feed) {
        // ReviewFeedListener also calls this once before delivering the page; that result is
        // ignored, so false here only stops further pages.
        return false;
    }

    private static boolean hasEmptyText(ReviewsEntry entry) {
        return (entry == null || TextUtils.isEmpty(entry.getContent().getDescriptionText()));
    }
}
