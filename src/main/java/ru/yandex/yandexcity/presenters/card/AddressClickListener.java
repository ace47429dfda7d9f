/*
 * Click handler that shows the card fragment's current geoObject on the search tab's map, at the
 * location GeometryUtils computes from it and labelled with its name.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

import ru.yandex.yandexcity.geo.GeometryUtils;

/**
 * Shows the place alone on the map, titled with its name.
 */
class AddressClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  AddressClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    cardFragment.presenterActivity.getFragmentNavigator().getSearchTab()
        .showOnMap(GeometryUtils.locationOfGeoObject(cardFragment.geoObject), cardFragment.geoObject.getName());
  }
}
