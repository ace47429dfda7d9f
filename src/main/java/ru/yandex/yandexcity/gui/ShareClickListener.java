/*
 * Shares the action bar's current geo object after logging an analytics event with its photo flag,
 * category, identifiers, metadata type and name. When no geo object is set, the click does
 * nothing.
 */
package ru.yandex.yandexcity.gui;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

class ShareClickListener implements View.OnClickListener {
    final ActionBarView view;

    ShareClickListener(ActionBarView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.geoObject != null) {
            // The event is logged before sharing, so it is recorded even if the share call then
            // throws.
            Analytics.INSTANCE.logEvent("place.share-place", new Pair("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(this.view.geoObject))), new Pair("category", GeoObjectUtils.getCategoryName(this.view.geoObject)), new Pair("oid", GeoObjectUtils.getOid(this.view.geoObject)), new Pair("uri", GeoObjectUtils.getUri2(this.view.geoObject)), new Pair("base", GeoObjectUtils.getMetadataType(this.view.geoObject)), new Pair("name", this.view.geoObject.getName()));
            Utils2.shareGeoObject(this.view.getContext(), this.view.geoObject);
        }
    }
}
