/*
 * Click handler for the report-problem button: it gathers the user's last location and, for
 * businesses, the organisation id, logs an analytics event for the card's object, and opens the
 * maps feedback page with those parameters.
 */
package ru.yandex.yandexcity.presenters.card;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.search.BusinessObjectMetadata;

import java.util.HashMap;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

class ReportProblemClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  ReportProblemClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, String> params = new HashMap<>();
    Location location = cardFragment.locationSource.getLastLocation();
    // The position is written longitude first, then latitude, joined by a comma, so 37.6 and 55.7
    // give "37.6,55.7".
    params.put("geolocation", location.getPosition().getLongitude() + "," + location.getPosition().getLatitude());

    BusinessObjectMetadata business =
            cardFragment.geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
    // business_oid and recipient are added only for objects with business metadata, the same
    // objects for which populateCard makes the button visible.
    if (business != null) {
      params.put("business_oid", business.getOid());
      params.put("recipient", "api");
    }

    Analytics.INSTANCE.logEvent("place.report-problem",
            new Pair<>("has_photo",
                    Boolean.toString(GeoObjectUtils.hasPhotos(cardFragment.geoObject))),
            new Pair<>("category", GeoObjectUtils.getCategoryName(cardFragment.geoObject)),
            new Pair<>("oid", GeoObjectUtils.getOid(cardFragment.geoObject)),
            new Pair<>("uri", GeoObjectUtils.getUri2(cardFragment.geoObject)),
            new Pair<>("base", GeoObjectUtils.getMetadataType(cardFragment.geoObject)),
            new Pair<>("name", cardFragment.geoObject.getName()));
    // The feedback URL comes from resources, with places-card and business_complaint passed along
    // with the collected params.
    Utils2.loadUrlWithParams(cardFragment.getActivity(),
            cardFragment.presenterActivity, cardFragment.getActivity().getString(R.string.url_maps_feedback),
            "places-card", "business_complaint", params);
  }
}
