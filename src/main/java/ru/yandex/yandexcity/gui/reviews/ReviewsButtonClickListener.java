/*
 * Logs the card.reviews event, then asks the card view's loader to open the reviews.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

import ru.yandex.yandexcity.rate.ActionLogger;

class ReviewsButtonClickListener implements View.OnClickListener {
    final CardFragmentReviewView view;

    ReviewsButtonClickListener(CardFragmentReviewView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.logEvent("card.reviews");
        view.loader.openReviews();
    }
}
