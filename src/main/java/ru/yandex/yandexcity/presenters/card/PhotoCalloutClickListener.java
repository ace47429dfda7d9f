/*
 * Click handler that hands the card fragment's current geoObject to the fragment navigator; the
 * object is read at click time, so it follows whichever object the card shows.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

/**
 * Opens the place's photos from the first one.
 */
class PhotoCalloutClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  PhotoCalloutClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    cardFragment.presenterActivity.getFragmentNavigator().showGeoObject(cardFragment.geoObject, 0, true);
  }
}
