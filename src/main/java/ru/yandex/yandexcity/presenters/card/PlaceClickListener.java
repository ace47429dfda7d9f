/*
 * Click handler for a nearby-place row in the toponym results list: the row's tag holds its
 * GeoObject, which is logged as an analytics event and then opened as a search card in the search
 * tab.
 */
package ru.yandex.yandexcity.presenters.card;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PlaceClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  PlaceClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    final GeoObject newObject = (GeoObject) v.getTag();
    // The attributes describe the clicked row's object, not the card's own object, and use the
    // same keys as the site and report events.
    Analytics.INSTANCE.logEvent("toponym.open-place-view",
      new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(newObject))),
      new Pair<>("category", GeoObjectUtils.getCategoryName(newObject)),
      new Pair<>("oid", GeoObjectUtils.getOid(newObject)),
      new Pair<>("uri", GeoObjectUtils.getUri2(newObject)),
      new Pair<>("base", GeoObjectUtils.getMetadataType(newObject)),
      new Pair<>("name", newObject.getName()));
    cardFragment.presenterActivity.getFragmentNavigator().getSearchTab().showSearchCard((GeoObject) v.getTag(), false);
  }
}
