/*
 * Drives a reviews list view for one map object and filter. loadReviews records the load mode,
 * resets the view and replaces the review session, whose callback fills the view. Facade change
 * notifications keep the header entry current, and the header shows it only when its rating fits
 * the filter. The constructor subscribes to the facade and detach cancels the session and
 * unsubscribes, so both end only when detach is called.
 */
package ru.yandex.yandexcity.presenters.reviews;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsEntry;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.gui.reviews.ReviewsListView;
import ru.yandex.yandexcity.gui.reviews.WriteReviewDialog;
import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class ReviewsPresenter {
    /**
     * Null until loadReviews runs. onRefreshRequested switches on it, and switching on a null enum
     * throws, so loadReviews must come first.
     */
    ReviewsLoadState state;
    ReviewsEntry currentEntry;
    ReviewSession session;
    final ReviewsListView view;

    private final ReviewsFacade facade;
    /**
     * Kept in a field because the facade holds it only weakly; this reference keeps it alive as
     * long as the presenter is.
     */
    private final EntryChangeListener listener = new ReviewsEntryListenerImpl(this);
    private final GeoObject geoObject;
    private final ReviewsFilter filter;

    public ReviewsPresenter(
            ReviewsListView view,
            ReviewsFacade facade,
            GeoObject requestedGeoObject,
            ReviewsFilter filter)
    {
        this.view = view;
        this.facade = facade;
        this.geoObject = requestedGeoObject;
        this.filter = filter;
        facade.subscribe(listener);
    }

    public void onRefreshRequested() {
        // Repeats the last load with the same force flag; LOAD_MORE triggers nothing.
        switch (state) {
            case REFRESH_INIT:
                loadReviews(false);
                break;
            case REFRESH_FORCE:
                loadReviews(true);
                break;
            default:
                break;
        }
    }

    public void loadReviews(boolean force) {
        state = force ? ReviewsLoadState.REFRESH_FORCE : ReviewsLoadState.REFRESH_INIT;
        view.setLoading(force);
        view.clearReviews();
        // Only one session is held at a time; the previous one is cancelled before it is replaced.
        if (session != null) {
            session.cancel();
        }

        session = facade.openReviewSession(geoObject, filter, new ReviewsCallbackImpl(this));
    }

    public ReviewSession getSession() {
        return session;
    }

    public ReviewsFacade getFacade() {
        return facade;
    }

    public void writeReview(final ReviewsEntry entry) {
        WriteReviewDialog dialog = new WriteReviewDialog(facade, entry, geoObject);
        // The view's context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) view.getContext();
        dialog.show(activity.getSupportFragmentManager(), "dialog_write_review");

        Analytics.INSTANCE.logEvent(
                "reviews.add-review",
                new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(geoObject))),
                new Pair<>("category", GeoObjectUtils.getCategoryName(geoObject)),
                new Pair<>("oid", GeoObjectUtils.getOid(geoObject)),
                new Pair<>("uri", GeoObjectUtils.getUri2(geoObject)),
                new Pair<>("base", GeoObjectUtils.getMetadataType(geoObject)),
                new Pair<>("name", geoObject.getName()),
                new Pair<>("type", "edit")
        );
    }

    final void refreshCurrentEntry() {
        // The header is hidden when there is no entry or no rating, when the rating is under 3
        // with POSITIVE, and when it is 3 or more with NEGATIVE. Example: a rating of 3 is shown
        // under POSITIVE and hidden under NEGATIVE.
        if (currentEntry == null || currentEntry.getContent().getRating() == null
                || (filter == ReviewsFilter.POSITIVE && currentEntry.getContent().getRating() < 3)
                || (filter == ReviewsFilter.NEGATIVE && currentEntry.getContent().getRating() >= 3)) {
            view.setHeaderReview(null);
            return;
        }
        view.setHeaderReview(currentEntry);
    }

    public void detach() {
        if (session != null) {
            session.cancel();
            session = null;
        }
        facade.unsubscribe(listener);
    }
}
