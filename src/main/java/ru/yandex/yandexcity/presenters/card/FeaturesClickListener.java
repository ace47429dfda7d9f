/*
 * Click handler that opens the search tab's details for the card fragment's geoObject, which is
 * read at click time rather than when the listener is made.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

/**
 * Opens the place's details screen.
 */
class FeaturesClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  FeaturesClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    cardFragment.presenterActivity.getFragmentNavigator().getSearchTab().showDetails(cardFragment.geoObject);
  }
}
