/*
 * Auth callback for ReviewsFragment: when the user is logged in and the reviews view has no user
 * review yet, it sets the settings presenter on the view again.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.presenters.AppComponent;

class ReviewsAuthListener implements AuthListener {
    final ReviewsFragment owner;

    ReviewsAuthListener(ReviewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        if (AuthManager.isLoggedIn(owner.getActivity()) && owner.reviewsView.getUserReview() == null) {
            owner.reviewsView.setPresenter(((AppComponent) owner.getActivity()).getSettings());
        }
    }
}
