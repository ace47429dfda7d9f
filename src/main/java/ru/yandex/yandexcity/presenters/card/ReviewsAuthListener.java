/*
 * Auth listener that, after an auth result with the user logged in, marks the card's reviews as
 * stale and reloads them.
 */
package ru.yandex.yandexcity.presenters.card;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class ReviewsAuthListener implements AuthListener {
  final CardFragment cardFragment;

  ReviewsAuthListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onResult() {
    // reviewView stays null until initCard runs findViews, so earlier results are ignored.
    if (AuthManager.isLoggedIn(cardFragment.getActivity()) && cardFragment.reviewView != null) {
      cardFragment.reviewView.setNeedsRefresh(true);
      cardFragment.reviewView.refresh();
    }
  }
}
