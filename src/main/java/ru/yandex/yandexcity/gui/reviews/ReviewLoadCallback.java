/*
 * Callback that loads the user's own review for ReviewsView. A single entry result is stored as
 * the view's userReview, and the write button is refreshed to match. Bulk entry lists and errors
 * are ignored, so after a failure userReview keeps its previous value.
 */
package ru.yandex.yandexcity.gui.reviews;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

/**
 * Получает свой отзыв пользователя.
 */
class ReviewLoadCallback implements ReviewsCallback {
    final ReviewsView reviewsView;

    ReviewLoadCallback(ReviewsView reviewsView) {
        this.reviewsView = reviewsView;
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection<ReviewsEntry> newEntries) {
        //Нет действий.
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry virtualEntry) {
        reviewsView.userReview = virtualEntry;
        //Состояние кнопки, учитывает, свой отзыв или new.
        reviewsView.updateWriteButton();
    }

    @Override
    public void onError(GeoObject geoObject, com.yandex.runtime.Error error) {
        //Нет действий.
    }
}
