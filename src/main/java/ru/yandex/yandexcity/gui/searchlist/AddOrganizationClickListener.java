/*
 * Opens the add-organization page when its button in the search list is clicked, passing the last
 * known position if there is one. It then records two analytics events. Nothing happens while the
 * list has no presenter.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.location.Location;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.Utils2;

class AddOrganizationClickListener implements View.OnClickListener {
    final SearchListView listView;

    AddOrganizationClickListener(SearchListView searchListView) {
        listView = searchListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.presenter != null) {
            Map<String, String> args = new HashMap<String, String>();
            Location location = listView.presenter.getParentPresenter().getLocation().getLastLocation();
            if (location != null) {
                // Longitude comes before latitude, as in "37.6,55.7"; the geolocation parameter is
                // left out entirely when no location is known.
                args.put("geolocation",
                        location.getPosition().getLongitude() + "," + location.getPosition().getLatitude());
            }
            Utils2.loadUrlWithParams(listView.getContext(), listView.presenter.getParentPresenter(),
                    listView.getContext().getString(R.string.url_add_organization), "places-serp",
                    "business_add", args);

            Analytics.INSTANCE.logEvent("search.add-organization", new Pair<String, String>("source", "serp"));
            Analytics.INSTANCE.logEvent("add-organization.appear");
        }
    }
}
