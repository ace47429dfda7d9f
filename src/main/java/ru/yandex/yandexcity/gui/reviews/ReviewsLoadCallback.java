/*
 * Applies the results of a reviews load to the place card's review block. A non-empty list shows
 * its first entry as a preview, an empty one shows the empty state, and the count is refreshed
 * either way. The user's own entry updates the like buttons and, when it has text, replaces the
 * preview with the own review. An error hides the progress and shows the error.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.runtime.Error;

import java.util.Collection;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class ReviewsLoadCallback implements ReviewsCallback {
    final CardFragmentReviewView view;
    /**
     * Passed on to updateLikeButtons when the user's own entry arrives.
     */
    final boolean refresh;

    ReviewsLoadCallback(CardFragmentReviewView view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection entries) {
        view.progressView.setVisibility(View.GONE);
        view.container.removeAllViews();
        if (entries.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showReview((ReviewsEntry) entries.iterator().next());
        }
        view.updateReviewCount();
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        // Stored even when null, and the like buttons are shown either way, so a user without a
        // review still gets the voting controls.
        view.ownReview = entry;
        view.updateLikeButtons(refresh);
        view.likeButtons.setVisibility(View.VISIBLE);
        if (entry != null && entry.getContent().getDescriptionText() != null && !entry.getContent().getDescriptionText().isEmpty()) {
            view.progressView.setVisibility(View.GONE);
            view.container.removeAllViews();
            view.showOwnReview();
            view.updateReviewCount();
        }
    }

    @Override
    public void onError(GeoObject geoObject, Error error) {
        view.progressView.setVisibility(View.GONE);
        view.container.removeAllViews();
        view.showError(error);
    }
}
