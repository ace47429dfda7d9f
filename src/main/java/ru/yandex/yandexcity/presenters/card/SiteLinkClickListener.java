/*
 * Click handler for the website row that opens the full self-link URL chosen in populateCard and
 * records the visit with both the action logger and analytics.
 */
package ru.yandex.yandexcity.presenters.card;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

class SiteLinkClickListener implements View.OnClickListener {
  final CardFragment cardFragment;
  /**
   * The full href, even when the row displays only the host.
   */
  final String siteUrl;

  SiteLinkClickListener(CardFragment cardFragment, String siteUrl) {
    this.cardFragment = cardFragment;
    this.siteUrl = siteUrl;
  }

  @Override
  public void onClick(View v) {
    Utils2.openUri(cardFragment.getActivity(), siteUrl);
    ActionLogger.logEvent("place.open-site");
    // The attributes describe the card's own GeoObject.
    Analytics.INSTANCE.logEvent("place.open-site",
      new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(cardFragment.geoObject))),
      new Pair<>("category", GeoObjectUtils.getCategoryName(cardFragment.geoObject)),
      new Pair<>("oid", GeoObjectUtils.getOid(cardFragment.geoObject)),
      new Pair<>("uri", GeoObjectUtils.getUri2(cardFragment.geoObject)),
      new Pair<>("base", GeoObjectUtils.getMetadataType(cardFragment.geoObject)),
      new Pair<>("name", cardFragment.geoObject.getName()));
  }
}
