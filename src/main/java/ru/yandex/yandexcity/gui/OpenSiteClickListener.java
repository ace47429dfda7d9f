/*
 * Opens the website whose URI is stored as the clicked view's tag. It then records the action
 * twice: once with ActionLogger and once as an analytics event describing the card's geo object.
 */
package ru.yandex.yandexcity.gui;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

class OpenSiteClickListener implements View.OnClickListener {
    final CardDetailsView view;

    OpenSiteClickListener(CardDetailsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        Utils2.openUri(this.view.getContext(), (String) v.getTag());
        ActionLogger.logEvent("place.open-site");
        // Each attribute is read from the card's current geoObject, which must be non-null at
        // click time: getName dereferences it after the site has already been opened.
        Analytics.INSTANCE.logEvent("place.open-site", new Pair("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(this.view.geoObject))), new Pair("category", GeoObjectUtils.getCategoryName(this.view.geoObject)), new Pair("oid", GeoObjectUtils.getOid(this.view.geoObject)), new Pair("uri", GeoObjectUtils.getUri2(this.view.geoObject)), new Pair("base", GeoObjectUtils.getMetadataType(this.view.geoObject)), new Pair("name", this.view.geoObject.getName()));
    }
}
