/*
 * Handles the write-review button of ReviewsView. A logged-in user gets a WriteReviewDialog filled
 * from the view's userReview, and the event is logged with details of the place. Otherwise login
 * starts with an AuthCallback. After a successful login it replays this same onClick with the
 * clicked view, so the login check runs a second time.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class WriteReviewClickListener implements View.OnClickListener {
    final ReviewsView reviewsView;

    WriteReviewClickListener(ReviewsView reviewsView) {
        this.reviewsView = reviewsView;
    }

    @Override
    public void onClick(final View view) {
        //Надо проверить, что бы юзер был зайти, и если ок, то показать диалоговое окно
        final Activity context = (Activity) reviewsView.getContext();
        // Both branches cast the context to Activity, and the dialog branch also needs it to be a
        // FragmentActivity.
        if (AuthManager.isLoggedIn(context)) {
            // userReview may be null. In that case the dialog starts with no vote and shows the
            // stored draft text for this place.
            WriteReviewDialog dialog = new WriteReviewDialog(reviewsView.presenter, reviewsView.userReview, reviewsView.geoObject);
            dialog.show(((FragmentActivity) reviewsView.getContext()).getSupportFragmentManager(), "dialog_write_review");

            //Трекинг событий
            Analytics.INSTANCE.logEvent("reviews.add-review",
                    new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(reviewsView.geoObject))),
                    new Pair<String, String>("category", GeoObjectUtils.getCategoryName(reviewsView.geoObject)),
                    new Pair<String, String>("oid", GeoObjectUtils.getOid(reviewsView.geoObject)),
                    new Pair<String, String>("uri", GeoObjectUtils.getUri2(reviewsView.geoObject)),
                    new Pair<String, String>("base", GeoObjectUtils.getMetadataType(reviewsView.geoObject)),
                    new Pair<String, String>("name", reviewsView.geoObject.getName()),
                    new Pair<String, String>("type", "add"));
        } else {
            //Логинимся, при успехе перезапускаем добавление отзыва.
            AuthManager.authorize(context, new AuthCallback(this, context, view));
        }
    }
}
