/*
 * Handles clicks in the top action bar's overflow menu by each item's integer value. Value 0 opens
 * settings through the fragment navigator. Value 1 loads the feedback URL, adding the last known
 * location when there is one, and other values are ignored.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;
import android.widget.AdapterView;

import com.yandex.mapkit.location.Location;

import java.util.HashMap;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.presenters.AppComponent;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final TopActionBar topActionBar;

    MenuItemClickListener(TopActionBar topActionBar) {
        this.topActionBar = topActionBar;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LabeledItem item = (LabeledItem) adapterView.getItemAtPosition(position);
        // The bar's context must implement AppComponent, or this cast throws.
        AppComponent component = (AppComponent) topActionBar.getContext();
        switch (item.getValue()) {
            case 0:
                component.getFragmentNavigator().getSettingTab().showSettings();
                break;
            case 1: {
                HashMap context = new HashMap();
                if (topActionBar.presenter != null) {
                    Location location = topActionBar.presenter.getLastLocation();
                    if (location != null) {
                        // Longitude comes before latitude in this value, e.g. "37.6,55.7".
                        context.put("geolocation", location.getPosition().getLongitude() + "," + location.getPosition().getLatitude());
                    }
                }
                // The context map is passed along with the two fixed strings and stays empty when
                // there is no presenter or no location fix.
                Utils2.loadUrlWithParams(topActionBar.getContext(), component,
                        topActionBar.getContext().getString(R.string.url_feedback), "places-menu", "feedback", context);
                break;
            }
            default:
                break;
        }
    }
}
