/*
 * Handles a menu item that opens an add-business page for the presenter's pending point, then logs
 * two analytics events.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.util.Pair;
import android.view.MenuItem;

import java.util.HashMap;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.Utils2;

class OrganizationMenuListener implements MenuItem.OnMenuItemClickListener {
    final SearchMapPresenter presenter;

    OrganizationMenuListener(SearchMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        HashMap params = new HashMap();
        // The point is sent as longitude, then latitude, joined by a comma, for example 37.6,55.7.
        params.put("geolocation", String.valueOf(this.presenter.pendingPoint.getLongitude()) + "," + String.valueOf(this.presenter.pendingPoint.getLatitude()));
        Utils2.loadUrlWithParams(this.presenter.mapView.getContext(), this.presenter.searchHost, this.presenter.context.getString(R.string.business_front_url), "places-context_menu", "business_add", params);
        Analytics.INSTANCE.logEvent("search.add-organization", new Pair("source", "longtap"));
        Analytics.INSTANCE.logEvent("add-organization.appear");
        // Always reports the click as consumed.
        return true;
    }
}
